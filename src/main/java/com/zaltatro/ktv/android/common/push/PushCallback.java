package com.zaltatro.ktv.android.common.push;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * 厂商推送消息的处理：透传消息、通知到达、通知被点击。
 */
public interface PushCallback {

    void onPassThroughMessage(Context context, MiPushMessage message);

    void onNotificationArrived(Context context, MiPushMessage message);

    void onNotificationClicked(Context context, MiPushMessage message);
}
