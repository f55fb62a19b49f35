/*
 * Receives Xiaomi push SDK callbacks and forwards pass-through messages, notification arrivals and
 * notification clicks to one shared KtvMessageReceiver held in a static field. A pass-through
 * message whose c() value equals a fixed test JSON string also triggers a statistics trace.
 * onCommandResult mostly records and logs command outcomes. A register result, successful or not,
 * is additionally followed by MiPushManager.updateAlias and two calls on b_2.
 */
package com.zaltatro.common.push;

import android.content.Context;
import android.util.Log;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.common.push.KtvMessageReceiver;
import com.zaltatro.ktv.android.common.push.PushCallback;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiMessageReceiver extends PushMessageReceiver {
    String TAG = "MiMessageReceiver 2";
    /**
     * These fields keep the last arguments of successful commands and are read only within
     * onCommandResult to build log text; each receiver instance has its own copies.
     */
    private String mRegId;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;
    private String mTopic;
    /**
     * One static instance, created when the class loads, receives the forwarded callbacks from
     * every receiver instance.
     */
    private static PushCallback iMessageReceiver = new KtvMessageReceiver();

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {// 接收服务器透传消息
        String logText = message.c(); // 透传信息
        Log.d(TAG, logText);
        if (iMessageReceiver != null) {
            iMessageReceiver.onPassThroughMessage(context, message);// 透传调用
        }

        // Called after forwarding; any exception in the test check, including a null c() value
        // reaching equals, is caught and logged so it never escapes this callback.
        updaloadReceiveTestMessage(message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // 通知消息被点击
        String logText = "onNotificationMessageClicked " + message.toString();
        Log.d(TAG, logText);

        if (iMessageReceiver != null) {
            iMessageReceiver.onNotificationClicked(context, message);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        //接收服务器推送的通知消息
        String logText = "onNotificationMessageArrived " + message.toString();
        Log.d(TAG, logText);

        if (iMessageReceiver != null) {
            iMessageReceiver.onNotificationArrived(context, message);// 接收服务器推送的通知消息
        }
    }


    /**
     * 收到测试消息时上报统计
     */
    private void updaloadReceiveTestMessage(MiPushMessage message) {
        try {
            String msg = message.c();
            // Exact string comparison: the text must match character for character, including the
            // space after the colon.
            if (msg.equals("{\"tag\": \"mitest\"}")) {
                BackgroundServiceUtil
                        .trace(new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents.RB));
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // 命令结果返回
        String command = message.a();
        List<String> arguments = message.b();
        // Missing or short argument lists yield null rather than throwing; for example a
        // one-element list gives cmdArg1 that element and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String logText = "onCommandResult " + command;
        Log.d(TAG, logText);
        if ("register".equals(command)) {
            // A c() value of 0L selects the success text in every branch; any other value selects
            // the failure text, which for every command except register includes d().
            if (message.c() == 0L) {
                mRegId = cmdArg1;
                Log.d(TAG, "mRegId = " + mRegId);
                logText = context.getString(R.string.register_success) + mRegId;
            } else {
                logText = context.getString(R.string.register_fail);
            }
            //试图给新的regId添加别名
            try {
                // Runs after both successful and failed registration; an exception from any of
                // these three calls is logged and skips the calls after it.
                MiPushManager.updateAlias();

                com.xiaomi.mipush.sdk.b_2
                        .d(context, "ktvoperate", null);
                com.xiaomi.mipush.sdk.b_2
                        .b(context, null);
            } catch (Exception e) {
                LogUtils.error(e);
            }

        } else if ("set-alias".equals(command)) {
            if (message.c() == 0L) {
                mAlias = cmdArg1;
                logText = context.getString(R.string.set_alias_success, mAlias);
            } else {
                logText = context.getString(R.string.set_alias_fail, message.d());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.c() == 0L) {
                mAlias = cmdArg1;
                logText = context.getString(R.string.unset_alias_success, mAlias);
            } else {
                logText = context.getString(R.string.unset_alias_fail, message.d());
            }
        } else if ("set-account".equals(command)) {
            if (message.c() == 0L) {
                mAccount = cmdArg1;
                logText = context.getString(R.string.set_account_success, mAccount);
            } else {
                logText = context.getString(R.string.set_account_fail, message.d());
            }
        } else if ("unset-account".equals(command)) {
            if (message.c() == 0L) {
                mAccount = cmdArg1;
                logText = context.getString(R.string.unset_account_success, mAccount);
            } else {
                logText = context.getString(R.string.unset_account_fail, message.d());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.c() == 0L) {
                mTopic = cmdArg1;
                logText = context.getString(R.string.subscribe_topic_success, mTopic);
            } else {
                logText = context.getString(R.string.subscribe_topic_fail, message.d());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.c() == 0L) {
                mTopic = cmdArg1;
                logText = context.getString(R.string.unsubscribe_topic_success, mTopic);
            } else {
                logText = context.getString(R.string.unsubscribe_topic_fail, message.d());
            }
        } else if ("accept-time".equals(command)) {
            if (message.c() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                logText = context.getString(R.string.set_accept_time_success, mStartTime, mEndTime);
            } else {
                logText = context.getString(R.string.set_accept_time_fail, message.d());
            }
        } else {
            // Command names not matched above only log d() as their text.
            logText = message.d();
        }
        Log.d(TAG, logText);

    }

    /**
     * Only logs the result; the alias update is triggered from the register branch of
     * onCommandResult instead.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        //注册得到结果
        String logText = "onReceiveRegisterResult" + message.toString();

        Log.d(TAG,logText);
    }

}
