/*
 * Receives Huawei push callbacks: each non-empty new token goes to HuaweiPushManager.reportToken,
 * received messages are only logged after the superclass handles them, and the service is not
 * restarted once killed.
 */
package com.zaltatro.common.push;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.zaltatro.common.utils.LogUtils;

/**
 * 华为厂商推送消息实际接收器
 */
public class KGHmsMessageService extends HmsMessageService {

    /**
     * 此方法用于接收新的token。
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        if(!TextUtils.isEmpty(token)) {
            LogUtils.debug(HuaweiPushManager.TAG, "KGHmsMessageService onNewToken:" + token);
            // reportToken runs its server report synchronously on this callback's thread.
            HuaweiPushManager.reportToken(token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        LogUtils.debug(HuaweiPushManager.TAG, "onMessageReceived is called");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
