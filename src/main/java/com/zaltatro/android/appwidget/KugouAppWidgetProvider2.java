/*
 * Drives a larger widget with play-mode, mini-lyric and radio controls. onUpdate builds fresh
 * remote views for layout2, wires them, pushes them to every given id and asks the music service
 * to refresh those ids. onReceive turns a play-mode change into the same refresh request unless
 * channel music is playing. setupRemoteViews attaches launch, play/pause, next, previous,
 * play-mode and mini-lyric actions tagged from_widget2. It then picks which of the play-mode,
 * radio and Kuqun panels shows from the current playback state. The panel checks run in a fixed
 * order, so the Kuqun check decides last.
 */
package com.zaltatro.android.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.hicar.HiCarUtils;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.kuqun.KuqunManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.CommandIntentAcceptor;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class KugouAppWidgetProvider2 extends AppWidgetProvider {

    static ComponentName appWidgetComponent = null;

    static {
        // Set in a static block from the runtime package name, so the component follows whatever
        // application id the app runs under.
        String name = KGApplication.getAppPackageName();
        appWidgetComponent = new ComponentName(KGApplication.getAppPackageName(), name
                + ".appwidget.KugouAppWidgetProvider2");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context is swapped for the application context before the superclass or any
        // helper receives it.
        if (context == null)
            context = KGCommonApplication.getContext();
        super.onReceive(context, intent);
        // A play-mode change asks the service for a widget refresh only when channel music is not
        // playing.
        if ("kugoudouge.com.kugou.android.music.playmodechanged".equals(intent.getAction())) {
            if (!PlaybackServiceUtil.isPlayChannelMusic()) {
                Intent i = new Intent("kugoudouge.com.kugou.android.music.musicservicecommand");
                i.putExtra("command", "kugoudouge.appwidgetupdate2");
                i.addFlags(0x40000000);
                com.zaltatro.common.broadcast.IntentBroadcaster.sendBroadcast(i);
            }
        }
        // Sent for every received intent, play-mode change or not, after the superclass has
        // dispatched its callbacks.
        com.zaltatro.common.broadcast.IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.appwidgetupdate2"));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Debug-only trace of each update pass.
        if (LogUtils.isDebug)
            LogUtils.debug("test", "com.zaltatro.android.KugouAppWidgetProvider2 onupdate");
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        KGWidgetRemoteViews updateViews = new KGWidgetRemoteViews(context.getPackageName(), R.layout.appwidget_layout2);
        setupRemoteViews(context, updateViews);
        // The same views go to every id in appWidgetIds; the broadcast below then lets the service
        // fill in track data for exactly those ids.
        manager.updateAppWidget(appWidgetIds, updateViews);
        Intent intent = new Intent("kugoudouge.com.kugou.android.music.musicservicecommand");
        intent.putExtra("command", "kugoudouge.appwidgetupdate2");
        intent.putExtra("appWidgetIds", appWidgetIds);
        intent.addFlags(0x40000000);
        com.zaltatro.common.broadcast.IntentBroadcaster.sendBroadcast(intent);
    }

    public void setupRemoteViews(Context context, RemoteViews view) {
        // 为了适配车机，避免直接使用context
        Context appContext = HiCarUtils.getContext(context);
        ComponentName componentName = CommandIntentAcceptor.getComponentName();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.putExtra("isWiget", true);
        intent.addCategory("android.intent.category.LAUNCHER");
        ComponentName cn = new ComponentName(appContext, "com.zaltatro.android.app.splash.SplashActivity");
        int p = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
        intent.setFlags(p);
        intent.setComponent(cn);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its
        // extras, so repeated updates do not pile up intents.
        view.setOnClickPendingIntent(R.id.appwidget2_img_artist,
                PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent toggle = new Intent("kugoudouge.com.kugou.android.music.musicservicecommand.togglepause.from.widget");
        toggle.setComponent(componentName);
        toggle.putExtra("from_widget2", true);// 标记是从widget发出的命令
        PendingIntent active = WidgetPendingIntents.getPendingIntent(appContext, 0, toggle, PendingIntent.FLAG_UPDATE_CURRENT);
        // One retry of the identical request; if both attempts return null the play/pause button
        // keeps no click action.
        if (active == null) {
            active = WidgetPendingIntents.getPendingIntent(appContext, 0, toggle, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (active != null) {
            view.setOnClickPendingIntent(R.id.appwidget2_play_toggle_bg, active);
        }

        Intent next = new Intent("kugoudouge.com.kugou.android.music.musicservicecommand.next.from.widget");
        next.setComponent(componentName);
        next.putExtra("from_widget2", true);// 标记是从widget发出的命令
        active = WidgetPendingIntents.getPendingIntent(appContext, 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
        if (active == null) {
            active = WidgetPendingIntents.getPendingIntent(appContext, 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Next and previous are left unwired while Kuqun playback runs or KuqunManager is active;
        // since the views are rebuilt each update, taps then do nothing.
        if (active != null && (!PlaybackServiceUtil.isKuqunPlaying() && !KuqunManager.getInstance().isActive())) {
            view.setOnClickPendingIntent(R.id.appwidget2_next, active);
        }

        Intent prev = new Intent("kugoudouge.com.kugou.android.music.musicservicecommand.previous.from.widget");
        prev.setComponent(componentName);
        prev.putExtra("from_widget2", true);// 标记是从widget发出的命令
        active = WidgetPendingIntents.getPendingIntent(appContext, 0, prev, PendingIntent.FLAG_UPDATE_CURRENT);
        if (active == null) {
            active = WidgetPendingIntents.getPendingIntent(appContext, 0, prev, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (active != null && (!PlaybackServiceUtil.isKuqunPlaying() && !KuqunManager.getInstance().isActive())) {
            view.setOnClickPendingIntent(R.id.appwidget2_prev, active);
        }

        // pending 播放模式切换
        Intent circle = new Intent("kugoudouge.com.kugou.android.music.musicservicecommand.switch_playmode.from.widget");
        // Play-mode and mini-lyric commands go to the same service component as the playback
        // buttons, tagged from_widget2 in the same way.
        circle.setComponent(componentName);
        circle.putExtra("from_widget2", true);// 标记是从widget发出的命令
        active = WidgetPendingIntents.getPendingIntent(appContext, 0, circle, PendingIntent.FLAG_UPDATE_CURRENT);
        if (active == null) {
            active = WidgetPendingIntents.getPendingIntent(appContext, 0, circle, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (active != null) {
            view.setOnClickPendingIntent(R.id.appwidget2_play_mode_bg, active);
        }

        // 迷你打开
        Intent minilyric = new Intent("kugoudouge.com.kugou.android.music.musicservicecommand.switch_minilyric");
        minilyric.setComponent(componentName);
        minilyric.putExtra("from_widget2", true);// 标记是从widget发出的命令
        active = WidgetPendingIntents.getPendingIntent(appContext, 0, minilyric, PendingIntent.FLAG_UPDATE_CURRENT);
        if (active == null) {
            active = WidgetPendingIntents.getPendingIntent(appContext, 0, minilyric, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (active != null) {
            // On channels flagged by isNoShowLockScreenByChannel the mini-lyric button becomes
            // INVISIBLE, keeping its layout space, but both branches still attach the click
            // action.
            if (DeviceUtils.getChannelConfig().isNoShowLockScreenByChannel()) {
                view.setViewVisibility(R.id.appwidget2_minilyric_bg, View.INVISIBLE);
                view.setOnClickPendingIntent(R.id.appwidget2_minilyric_bg, active);
            } else
                view.setOnClickPendingIntent(R.id.appwidget2_minilyric_bg, active);
        }

        // The play-mode panel shows unless channel music plays, and special channel mode forces it
        // back. Example: channel music with special mode off shows the radio panel; with special
        // mode on it shows play mode.
        if (!PlaybackServiceUtil.isPlayChannelMusic() || PlaybackServiceUtil.isSpecialChannelMode()) {
            view.setViewVisibility(R.id.appwidget2_play_mode_bg, View.VISIBLE);
            view.setViewVisibility(R.id.appwidget2_fm_play_bg, View.GONE);
        } else {
            view.setViewVisibility(R.id.appwidget2_play_mode_bg, View.GONE);
            view.setViewVisibility(R.id.appwidget2_fm_play_bg, View.VISIBLE);
            Channel channel = PlaybackServiceUtil.getCurrentPlayChannel();
            if (channel != null) {
                String name = "";
                if (!TextUtils.isEmpty(channel.getChannelName()))
                    name = channel.getChannelName();
                // The label is the channel name, or empty when the name is empty, but the fixed
                // running-radio text replaces it whenever isRunnerRunning is true.
                view.setTextViewText(R.id.player_playback_fm,
                        !PlaybackServiceUtil.isRunnerRunning() ? name : "跑步电台");
            } else {
                // With no current channel and no runner, the label is not touched and keeps the
                // layout's own text.
                if (PlaybackServiceUtil.isRunnerRunning())
                    view.setTextViewText(R.id.player_playback_fm, "跑步电台");
            }
        }

        // Must run after the block above because it overrides it: Kuqun playback or an active
        // KuqunManager hides both the play-mode and radio panels that may just have been shown.
        if (PlaybackServiceUtil.isKuqunPlaying() || KuqunManager.getInstance().isActive()) {
            view.setViewVisibility(R.id.appwidget2_kuqun_play_bg, View.VISIBLE);
            view.setViewVisibility(R.id.appwidget2_play_mode_bg, View.GONE);
            view.setViewVisibility(R.id.appwidget2_fm_play_bg, View.GONE);
        } else {
            view.setViewVisibility(R.id.appwidget2_kuqun_play_bg, View.GONE);
        }
    }
}
