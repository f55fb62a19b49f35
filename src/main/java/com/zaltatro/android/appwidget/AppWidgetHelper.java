package com.zaltatro.android.appwidget;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.zaltatro.android.R;
import com.zaltatro.common.entity.KGNotificationInfo;
import com.zaltatro.framework.service.misc.PlaybackNotificationManager;

/**
 * support进程里播放通知的视图：应用名、内容（歌名）与作者头像（KtvNotificationManager把头像下载后的文件路径放在title里）。
 * 已显示同一段文字时通知不再重发
 */
public class AppWidgetHelper implements PlaybackNotificationManager.NotificationCallback {

    private final Application application;
    private volatile String shownText;
    private volatile boolean foreground;

    public AppWidgetHelper(Application application) {
        this.application = application;
    }

    @Override
    public RemoteViews buildRemoteViews(KGNotificationInfo info, boolean showtag, boolean expand) {
        RemoteViews views = new RemoteViews(application.getPackageName(), R.layout.notification_playback);
        views.setTextViewText(R.id.playback_notification_title, application.getApplicationInfo().loadLabel(application.getPackageManager()));
        Bitmap head = TextUtils.isEmpty(info.getTitle()) ? null : decodeHead(info.getTitle());
        if (head != null) {
            views.setImageViewBitmap(R.id.playback_notification_image, head);
            views.setViewVisibility(R.id.playback_notification_image, View.VISIBLE);
        }
        views.setTextViewText(R.id.playback_notification_content, info.getContent());
        shownText = info.getContent();
        return views;
    }

    /** 头像文件还在写 (KtvNotificationManager 的 io 线程) 时读不出图, 如设备上给 null: 这一次通知不带头像 */
    private static Bitmap decodeHead(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public boolean matchesText(String text) {
        return text != null && text.equals(shownText);
    }

    /** 通知视图已经建过 */
    @Override
    public boolean create() {
        return shownText != null;
    }

    @Override
    public void refreshForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
