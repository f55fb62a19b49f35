package com.zaltatro.android.app.msgchat.utils;

import android.text.TextUtils;

import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.common.msgcenter.entity.MsgEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * 消息从哪里发起（信封里的 source_path）；没有或内容不是 json 时为空串
     */
    public static String getSourceInfo(MsgEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.message)) {
            return "";
        }
        try {
            return new JSONObject(entity.message).optString("source_path", "");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 消息里还要上传的本地文件（图片、语音的 locPath）；纯文本等没有本地文件的消息为 null
     */
    public static String getMessageContent(ChatMsgEntityForUI msg) {
        if (msg == null || TextUtils.isEmpty(msg.message)) {
            return null;
        }
        try {
            String path = new JSONObject(msg.message).optString(MsgEntity.KEY_LOC_PATH, null);
            return TextUtils.isEmpty(path) ? null : path;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 去掉空的、已删除的和没有内容的消息，其余按原顺序；null 时为 null
     */
    public static List<MsgEntity> filterMessages(List<MsgEntity> messages) {
        if (messages == null) {
            return null;
        }
        List<MsgEntity> filtered = new ArrayList<MsgEntity>(messages.size());
        for (MsgEntity msg : messages) {
            if (msg != null && !msg.isDelete && !TextUtils.isEmpty(msg.message)) {
                filtered.add(msg);
            }
        }
        return filtered;
    }
}
