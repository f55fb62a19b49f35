/*
 * Creates Android notification channels on demand on API 26 and up, where a notification must name
 * a registered channel. ensureChannel reads the channel id already set on a notification and
 * passes it to createOrGetChannel. That method returns the existing channel, or else builds one
 * whose display name and importance come from a fixed table of ids, with a fallback entry for
 * unknown ids. getChannel looks a channel up through the application context and never creates
 * one.
 */
package com.zaltatro.framework.service.misc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;

public class NotificationChannelHelper {
    public static void ensureChannel(Context context, Notification notification) {
        // Channels exist only from API 26, so on older releases this call does nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = notification.getChannelId();
            // A missing id is logged and no channel is created for it.
            if (TextUtils.isEmpty(channelId)) {
                LogUtils.warn("channelId was not set");
                return;
            }
            // The non-silent variant is used, so a newly created channel keeps the default sound
            // and vibration.
            createOrGetChannel(context, channelId, false);
        }
    }

    /**
     * Returns null below API 26 or when the notification service is unavailable. An existing
     * channel is returned as it is, so the silent flag and the table below take effect only the
     * first time an id is seen.
     */
    public static NotificationChannel createOrGetChannel(Context context, String channelId, boolean silent) {
        String name;
        int importance;

        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
                if (notificationChannel != null) {
                    return notificationChannel;
                }

                // Any unrecognised id reaches default, so every string still yields a channel. For
                // example "x" gets the same display name as douge_normal, but DEFAULT importance
                // instead of LOW.
                switch (channelId) {
                    case "douge_play": {
                        name = "斗歌播放控制条";
                        importance = NotificationManager.IMPORTANCE_LOW;
                        break;
                    }
                    case "douge_normal": {
                        name = "好友互动通知";
                        importance = NotificationManager.IMPORTANCE_LOW;
                        break;
                    }
                    case "douge_push": {
                        name = "私聊消息通知";
                        importance = NotificationManager.IMPORTANCE_DEFAULT;
                        break;
                    }
                    case "lockscreen": {
                        name = "锁屏歌词";
                        // The brand is matched by lowercase substring: the two listed brands get
                        // LOW importance and every other device gets HIGH.
                        importance = (Build.BRAND.toLowerCase().contains("huawei") || Build.BRAND.toLowerCase().contains("honor"))
                                ? NotificationManager.IMPORTANCE_LOW
                                : NotificationManager.IMPORTANCE_HIGH;
                        break;
                    }
                    case "meizu_status_bar_lyric": {
                        name = "魅族状态栏歌词";
                        importance = NotificationManager.IMPORTANCE_LOW;
                        break;
                    }
                    default: {
                        name = "好友互动通知";
                        importance = NotificationManager.IMPORTANCE_DEFAULT;
                        break;
                    }
                }

                NotificationChannel channel = new NotificationChannel(channelId, name, importance);
                // Sound and vibration must be turned off before createNotificationChannel, because
                // the app cannot change them on a channel once it is registered.
                if (silent) {
                    channel.enableVibration(false);
                    channel.setSound(null, null);
                }
                notificationManager.createNotificationChannel(channel);
                return channel;
            }
        }
        return null;
    }

    /**
     * Only looks a channel up and never creates one, so it returns null for an id that was never
     * registered.
     */
    public static NotificationChannel getChannel(String channelId) {
        NotificationManager notificationManager =
                (NotificationManager) KGCommonApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
        return notificationChannel;
    }
}
