package com.zaltatro.common.notify;

import android.app.NotificationManager;
import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 应用通知的管理：按通知id取消，通知开关关掉后不再发通知
 */
public class NotificationHelper {

    private static final NotificationHelper instance = new NotificationHelper();

    private volatile boolean notifyEnabled = true;

    public static NotificationHelper getInstance() {
        return instance;
    }

    public void cancel(int id) {
        Context context = KGCommonApplication.getContext();
        NotificationManager nm = context == null ? null
                : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(id);
        }
    }

    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }
}
