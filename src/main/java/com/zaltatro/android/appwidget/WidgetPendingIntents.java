package com.zaltatro.android.appwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zaltatro.common.utils.LogUtils;

/**
 * 小部件按钮发给播放服务的PendingIntent。创建失败时返回null，由调用方决定是否重试。
 */
public class WidgetPendingIntents {

    public static PendingIntent getPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        try {
            return PendingIntent.getService(context, requestCode, intent, flags);
        } catch (RuntimeException e) {
            LogUtils.error("WidgetPendingIntents", "getService failed: " + e);
            return null;
        }
    }
}
