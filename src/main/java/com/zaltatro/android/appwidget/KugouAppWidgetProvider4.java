/*
 * Drives the largest widget layout with the same controls and panels as layout2, tagged
 * from_widget4. onUpdate builds fresh remote views, wires them through setupRemoteViews, pushes
 * them to every given id, and asks the music service to refresh those ids. onReceive turns a
 * play-mode change into the same request unless channel music is playing. If the launch
 * PendingIntent throws SecurityException, setupRemoteViews returns before wiring any button. The
 * play-mode panel is chosen from channel playback alone, and the Kuqun state is applied last.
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
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.CommandIntentAcceptor;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class KugouAppWidgetProvider4 extends AppWidgetProvider {

    static ComponentName appWidgetComponent = null;

    static {
        // Set in a static block from the runtime package name, so the component follows the
        // application id the app runs under.
        String name = KGApplication.getAppPackageName();
        appWidgetComponent = new ComponentName(KGApplication.getAppPackageName(), name
                + ".appwidget.KugouAppWidgetProvider4");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unlike the layout2 provider, a null context is passed on unchanged here.
        super.onReceive(context, intent);
        if ("kugoudouge.com.kugou.android.music.playmodechanged".equals(intent.getAction())) {
            // A play-mode change asks for a widget refresh only when channel music is not playing.
            if (!PlaybackServiceUtil.isPlayChannelMusic()) {
                Intent i = new Intent("kugoudouge.com.kugou.android.music.musicservicecommand");
                i.putExtra("command", "kugoudouge.appwidgetupdate4");
                i.addFlags(0x40000000);
                com.zaltatro.common.broadcast.IntentBroadcaster.sendBroadcast(i);
            }
        }
        // Sent for every received intent once the superclass has dispatched its callbacks.
        com.zaltatro.common.broadcast.IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.appwidgetupdate4"));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (LogUtils.isDebug)
            LogUtils.debug("kugou", "com.zaltatro.android.KugouAppWidgetProvider4 onupdate");
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        KGWidgetRemoteViews updateViews = new KGWidgetRemoteViews(context.getPackageName(), R.layout.appwidget_layout4);
        setupRemoteViews(context, updateViews);
        // The same views go to every id at once; the broadcast below lets the service fill in live
        // data for exactly those ids.
        manager.updateAppWidget(appWidgetIds, updateViews);
        Intent intent = new Intent("kugoudouge.com.kugou.android.music.musicservicecommand");
        intent.putExtra("command", "kugoudouge.appwidgetupdate4");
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

        PendingIntent pendingIntent;
        // A SecurityException here makes the method return before any button is wired; onUpdate
        // still pushes the views, but none of them respond to taps.
        try {
            pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (SecurityException e) {
            return;
        }
        view.setOnClickPendingIntent(R.id.appwidget4_img_artist, pendingIntent);

        Intent toggle = new Intent("kugoudouge.com.kugou.android.music.musicservicecommand.togglepause.from.widget");
        toggle.setComponent(componentName);
        toggle.putExtra("from_widget4", true);// 标记是从widget发出的命令
        PendingIntent active = WidgetPendingIntents.getPendingIntent(appContext, 0, toggle, PendingIntent.FLAG_UPDATE_CURRENT);
        // One retry of the identical request; if both attempts return null the play/pause button
        // keeps no click action.
        if (active == null) {
            active = WidgetPendingIntents.getPendingIntent(appContext, 0, toggle, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (active != null) {
            view.setOnClickPendingIntent(R.id.appwidget4_play_toggle_bg, active);
        }

        Intent next = new Intent("kugoudouge.com.kugou.android.music.musicservicecommand.next.from.widget");
        next.setComponent(componentName);
        next.putExtra("from_widget4", true);// 标记是从widget发出的命令
        active = WidgetPendingIntents.getPendingIntent(appContext, 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
        if (active == null) {
            active = WidgetPendingIntents.getPendingIntent(appContext, 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Next and previous stay unwired while Kuqun playback runs or KuqunManager is active; with
        // views rebuilt each update, taps then do nothing.
        if (active != null && (!PlaybackServiceUtil.isKuqunPlaying() && !KuqunManager.getInstance().isActive())) {
            view.setOnClickPendingIntent(R.id.appwidget4_next, active);
        }

        Intent prev = new Intent("kugoudouge.com.kugou.android.music.musicservicecommand.previous.from.widget");
        prev.setComponent(componentName);
        prev.putExtra("from_widget4", true);// 标记是从widget发出的命令
        active = WidgetPendingIntents.getPendingIntent(appContext, 0, prev, PendingIntent.FLAG_UPDATE_CURRENT);
        if (active == null) {
            active = WidgetPendingIntents.getPendingIntent(appContext, 0, prev, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (active != null && (!PlaybackServiceUtil.isKuqunPlaying() && !KuqunManager.getInstance().isActive())) {
            view.setOnClickPendingIntent(R.id.appwidget4_prev, active);
        }

        // pending 播放模式切换
        Intent circle = new Intent("kugoudouge.com.kugou.android.music.musicservicecommand.switch_playmode.from.widget");
        // Play-mode and mini-lyric commands target the same service component as the playback
        // buttons.
        circle.setComponent(componentName);
        circle.putExtra("from_widget4", true);// 标记是从widget发出的命令
        active = WidgetPendingIntents.getPendingIntent(appContext, 0, circle, PendingIntent.FLAG_UPDATE_CURRENT);
        if (active == null) {
            active = WidgetPendingIntents.getPendingIntent(appContext, 0, circle, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (active != null) {
            view.setOnClickPendingIntent(R.id.appwidget4_play_mode_bg, active);
        }

        // 迷你打开
        Intent minilyric = new Intent("kugoudouge.com.kugou.android.music.musicservicecommand.switch_minilyric");
        minilyric.setComponent(componentName);
        minilyric.putExtra("from_widget4", true);// 标记是从widget发出的命令
        active = WidgetPendingIntents.getPendingIntent(appContext, 0, minilyric, PendingIntent.FLAG_UPDATE_CURRENT);
        if (active == null) {
            active = WidgetPendingIntents.getPendingIntent(appContext, 0, minilyric, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (active != null) {
            // On channels flagged by isNoShowLockScreenByChannel the mini-lyric button becomes
            // INVISIBLE, keeping its space, while both branches attach the click action.
            if (DeviceUtils.getChannelConfig().isNoShowLockScreenByChannel()) {
                view.setViewVisibility(R.id.appwidget4_minilyric_bg, View.INVISIBLE);
                view.setOnClickPendingIntent(R.id.appwidget4_minilyric_bg, active);
            } else
                view.setOnClickPendingIntent(R.id.appwidget4_minilyric_bg, active);
        }

        // Only channel playback decides here, with no special-channel-mode exception: channel
        // music always swaps the play-mode panel for the radio panel.
        if (!PlaybackServiceUtil.isPlayChannelMusic()) {
            view.setViewVisibility(R.id.appwidget4_play_mode_bg, View.VISIBLE);
            view.setViewVisibility(R.id.appwidget4_fm_play_bg, View.GONE);
        } else {
            view.setViewVisibility(R.id.appwidget4_play_mode_bg, View.GONE);
            view.setViewVisibility(R.id.appwidget4_fm_play_bg, View.VISIBLE);
            Channel channel = PlaybackServiceUtil.getCurrentPlayChannel();
            if (channel != null) {
                String name = "";
                if (!TextUtils.isEmpty(channel.getChannelName()))
                    name = channel.getChannelName();
                // The label is the channel name, or empty when the name is empty, replaced by the
                // fixed running-radio text while isRunnerRunning is true.
                view.setTextViewText(R.id.player_playback_fm,
                        !PlaybackServiceUtil.isRunnerRunning() ? name : "跑步电台");
            } else {
                // With no current channel and no runner, the label keeps the layout's own text.
                if (PlaybackServiceUtil.isRunnerRunning())
                    view.setTextViewText(R.id.player_playback_fm, "跑步电台");
            }
        }

        // Runs after the panel choice above and overrides it: Kuqun playback or an active
        // KuqunManager hides both the play-mode and radio panels.
        if (PlaybackServiceUtil.isKuqunPlaying() || KuqunManager.getInstance().isActive()) {
            view.setViewVisibility(R.id.appwidget4_kuqun_play_bg, View.VISIBLE);
            view.setViewVisibility(R.id.appwidget4_play_mode_bg, View.GONE);
            view.setViewVisibility(R.id.appwidget4_fm_play_bg, View.GONE);
        } else {
            view.setViewVisibility(R.id.appwidget4_kuqun_play_bg, View.GONE);
        }
    }
}
