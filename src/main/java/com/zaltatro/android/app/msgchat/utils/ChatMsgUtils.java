package com.zaltatro.android.app.msgchat.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私聊消息内容（json）的读取
 */
public class ChatMsgUtils {

    /**
     * 消息内容里的 msgtype；内容为空或不是 json 时为 0（未知类型）
     */
    public static int getMsgType(String message) {
        if (TextUtils.isEmpty(message)) {
            return 0;
        }
        try {
            return new JSONObject(message).optInt("msgtype");
        } catch (JSONException e) {
            return 0;
        }
    }
}
