package com.zaltatro.common.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * 通知的构造器, 绑定到一个通知渠道; Android 8.0 起渠道不存在时先创建 (名称即渠道 id)。
 */
public class KGNotificationBuilder extends NotificationCompat.Builder {

    public KGNotificationBuilder(Context context, String channelId) {
        super(context, channelId);
        ensureChannel(context, channelId);
    }

    private static void ensureChannel(Context context, String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
