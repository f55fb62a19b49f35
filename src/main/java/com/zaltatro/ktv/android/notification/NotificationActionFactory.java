package com.zaltatro.ktv.android.notification;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.notification.NotificationIntentManager.AppDownloadNotification;
import com.zaltatro.ktv.framework.service.KtvService;

public class NotificationActionFactory implements AppDownloadNotification {
    private Context context;

    public NotificationActionFactory(Context context) {
        this.context = context;
    }

    @Override
    public PendingIntent getPendingIntent(String action) {
        ComponentName name = new ComponentName(context, KtvService.class);
        Intent intent;
        // Only the playback commands from the notification carry their action as a command extra
        if (!"kugoudouge.com.kugou.android.music.musicservicecommand.togglepause.from.noti".equals(action)
                && !"kugoudouge.com.kugou.android.music.musicservicecommand.next.from.noti".equals(action)
                && !"kugoudouge.com.kugou.android.music.musicservicecommand.previous.from.noti".equals(action)
                && !"kugoudouge.com.kugou.android.music.musicservicecommand.exit_kugou_by_statusbar".equals(action)) {
            intent = new Intent();
        } else {
            intent = new Intent(action).putExtra("command", action);
        }
        intent.setComponent(name);
        return PendingIntent.getService(context, 0, intent, 268435456);
    }
}
