package com.zaltatro.fanxing.ums.util;

import android.content.Context;

import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 私聊的 UMS 统计：一次进入会话里发出的消息条数（没有发出时不报）。
 */
public class UmsFilter {

    public static void sendTimes(Context context, int times) {
        if (context == null || times <= 0) {
            return;
        }
        UmsAgent.onEvent(context, "chat_send_times", String.valueOf(times));
    }
}
