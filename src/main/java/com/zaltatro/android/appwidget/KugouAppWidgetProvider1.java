/*
 * Drives one home-screen widget layout. Each update builds fresh remote views, attaches click
 * actions, pushes them to every widget id passed in, then broadcasts a command asking the music
 * service to refresh those ids. setupRemoteViews wires the artist image to the splash activity,
 * and play/pause, next and previous to commands sent to the component from CommandIntentAcceptor,
 * each tagged with a from_widget1 extra. Next and previous stay unwired while Kuqun playback runs
 * or KuqunManager is active. Every broadcast this provider receives also triggers a widget update
 * signal.
 */
package com.zaltatro.android.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.hicar.HiCarUtils;
import com.zaltatro.android.kuqun.KuqunManager;
import com.zaltatro.framework.service.CommandIntentAcceptor;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class KugouAppWidgetProvider1 extends AppWidgetProvider {

    /**
     * Built from the runtime package name rather than a literal, so it names this provider under
     * whatever application id the app runs with.
     */
    static final ComponentName appWidgetComponent = new ComponentName(KGApplication.getAppPackageName(),
            KGApplication.getAppPackageName() + ".appwidget.KugouAppWidgetProvider1");

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches to onUpdate and the other callbacks first; the update signal
        // below is then sent for every intent, whatever its action.
        super.onReceive(context, intent);
        com.zaltatro.common.broadcast.IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.appwidgetupdate1"));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        KGWidgetRemoteViews updateViews = new KGWidgetRemoteViews(context.getPackageName(), R.layout.appwidget_layout1);
        setupRemoteViews(context, updateViews);
        manager.updateAppWidget(appWidgetIds, updateViews);
        // After the layout is applied to all ids at once, the service is asked to refill them with
        // live data; the ids ride along in the appWidgetIds extra.
        Intent intent = new Intent("kugoudouge.com.kugou.android.music.musicservicecommand");
        intent.putExtra("command", "kugoudouge.appwidgetupdate1");
        intent.putExtra("appWidgetIds", appWidgetIds);
        intent.addFlags(0x40000000);
        com.zaltatro.common.broadcast.IntentBroadcaster.sendBroadcast(intent);
    }

    public void setupRemoteViews(Context context, RemoteViews view) {
        // 为了适配车机，避免直接使用context
        Context appContext = HiCarUtils.getContext(context);
        ComponentName componentName = CommandIntentAcceptor.getComponentName();
        // A launcher-style MAIN intent aimed explicitly at the splash activity; the isWiget extra
        // lets the launch be told apart from a normal app start.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.putExtra("isWiget", true);
        intent.addCategory("android.intent.category.LAUNCHER");
        ComponentName cn = new ComponentName(appContext, "com.zaltatro.android.app.splash.SplashActivity");
        // NEW_TASK is needed to start an activity from a non-activity context such as a widget
        // click.
        int p = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
        intent.setFlags(p);
        intent.setComponent(cn);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its
        // extras instead of creating a duplicate.
        view.setOnClickPendingIntent(R.id.appwidget1_img_artist,
                PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent toggle = new Intent("kugoudouge.com.kugou.android.music.musicservicecommand.togglepause.from.widget");
        toggle.setComponent(componentName);
        toggle.putExtra("from_widget1", true);// 标记是从widget发出的命令
        PendingIntent active = WidgetPendingIntents.getPendingIntent(appContext, 0, toggle, PendingIntent.FLAG_UPDATE_CURRENT);
        // A single retry of the identical request; if both attempts return null the button is
        // simply left without a click action.
        if (active == null) {
            active = WidgetPendingIntents.getPendingIntent(appContext, 0, toggle, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (active != null) {
            view.setOnClickPendingIntent(R.id.appwidget1_play_toggle_bg, active);
        }

        Intent next = new Intent("kugoudouge.com.kugou.android.music.musicservicecommand.next.from.widget");
        next.setComponent(componentName);
        next.putExtra("from_widget1", true);// 标记是从widget发出的命令
        active = WidgetPendingIntents.getPendingIntent(appContext, 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
        if (active == null) {
            active = WidgetPendingIntents.getPendingIntent(appContext, 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Because the views are created fresh on each update, skipping this call leaves next with
        // no handler, so taps do nothing while Kuqun playback runs or KuqunManager is active.
        if (active != null && (!PlaybackServiceUtil.isKuqunPlaying() && !KuqunManager.getInstance().isActive())) {
            view.setOnClickPendingIntent(R.id.appwidget1_next, active);
        }

        Intent prev = new Intent("kugoudouge.com.kugou.android.music.musicservicecommand.previous.from.widget");
        prev.setComponent(componentName);
        prev.putExtra("from_widget1", true);// 标记是从widget发出的命令
        active = WidgetPendingIntents.getPendingIntent(appContext, 0, prev, PendingIntent.FLAG_UPDATE_CURRENT);
        if (active == null) {
            active = WidgetPendingIntents.getPendingIntent(appContext, 0, prev, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (active != null && (!PlaybackServiceUtil.isKuqunPlaying() && !KuqunManager.getInstance().isActive())) {
            view.setOnClickPendingIntent(R.id.appwidget1_prev, active);
        }
    }
}
