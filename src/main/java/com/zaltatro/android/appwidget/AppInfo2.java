package com.zaltatro.android.appwidget;

import android.content.Context;
import android.content.Intent;

/**
 * 一像素页的显示与关闭（播放服务收到 show_one_px_page / hide_one_px_page 广播时调用）
 */
public class AppInfo2 {

    private static volatile AppInfo2 instance;

    private final Context context;

    private AppInfo2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppInfo2 getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfo2.class) {
                if (instance == null) {
                    instance = new AppInfo2(context);
                }
            }
        }
        return instance;
    }

    public void showOnePxPage() {
        context.startActivity(new Intent(context, OnePxActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void hideOnePxPage() {
        OnePxActivity.finishCurrent();
    }
}
