package com.zaltatro.common.notify;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能入口上的提醒（红点）：按NotifyKey记在本地，用户点开入口后清掉。
 */
public class AppDownloadNotification {

    private static volatile AppDownloadNotification instance;
    private final SharedPreferences prefs;

    private AppDownloadNotification(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_notice", Context.MODE_PRIVATE);
    }

    public static AppDownloadNotification instance(Context context) {
        if (instance == null) {
            synchronized (AppDownloadNotification.class) {
                if (instance == null) {
                    instance = new AppDownloadNotification(context);
                }
            }
        }
        return instance;
    }

    public void clearNotice(String key) {
        prefs.edit().remove(key).apply();
    }
}
