package com.zaltatro.ktv.android.common.push;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.utils.LogUtils;

/**
 * K歌的推送处理：推送只是提醒有新消息，收到透传或通知时让消息中心去拉新消息；
 * 点通知打开应用（从启动页进入）。
 */
public class KtvMessageReceiver implements PushCallback {
    private static final String TAG = "KtvMessageReceiver";

    @Override
    public void onPassThroughMessage(Context context, MiPushMessage message) {
        MsgCenterApi.refresh();
    }

    @Override
    public void onNotificationArrived(Context context, MiPushMessage message) {
        MsgCenterApi.refresh();
    }

    @Override
    public void onNotificationClicked(Context context, MiPushMessage message) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            LogUtils.debug(TAG, "no launcher to open for " + message);
            return;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }
}
