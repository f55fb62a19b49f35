/*
 * Chooses the PendingIntent for a notification click based on the current player owner. Owner
 * codes map to notification type 0, 1 or 2. The callback registered for that type builds the
 * intent from the given tag. Callbacks live in a static map, so they are shared through the single
 * instance.
 */
package com.zaltatro.common.notification;

import android.app.PendingIntent;
import android.content.Context;

import com.zaltatro.framework.service.ipc.module.player.owner.PlayerOwnerProxy;

import java.util.HashMap;

public class NotificationIntentManager {

    private static NotificationIntentManager instance;
    /**
     * Keyed by notification type. Registering the same type again replaces the earlier callback.
     */
    static HashMap<Integer, AppDownloadNotification> callbacks = new HashMap<>();

    public static NotificationIntentManager getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationIntentManager();
        }
        return instance;
    }

    /** 按通知类型给出点击通知的 PendingIntent（common.notification.AppDownloadNotification 是另一个类：插件未装好的提示） */
    public interface AppDownloadNotification {
        PendingIntent getPendingIntent(String action);
    }

    public void registerCallback(int type, AppDownloadNotification callback) {
        callbacks.put(type, callback);
    }

    public PendingIntent createPendingIntent(String tag) {
        int notificationType;
        // Owners not listed fall into type -1. That type gets an intent only if a callback was
        // registered under -1.
        switch (PlayerOwnerProxy.getCurrentOwner()) { // 播放器占用方（PlayerOwner.getOwnerName）
            case -1:
            case 0:
            case 1:
            case 2:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                notificationType = 0;
                break;
            case 3:
            case 4:
                notificationType = 1;
                break;
            case 5:
            case 6:
                notificationType = 2;
                break;
            default:
                notificationType = -1;
                break;
        }

        // Returns null when no callback is registered for the chosen type.
        if (callbacks.get(notificationType) != null) {
            return callbacks.get(notificationType).getPendingIntent(tag);
        }

        return null;
    }
}
