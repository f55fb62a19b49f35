package com.zaltatro.android.msgcenter.converter;

import android.text.TextUtils;

import com.zaltatro.common.msgcenter.entity.MsgCenterEntity;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;
import com.zaltatro.common.msgcenter.entity.MsgTags;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 读消息内容（json：msgtype 类型，alert 提示文字，content 正文）给消息中心列表的一行用。
 */
public class MsgEntityParser {

    private static JSONObject toJson(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            return new JSONObject(message);
        } catch (Exception e) {
            return null;
        }
    }

    /** 消息类型；内容不是 json 时为 0 */
    public static int parseMsgType(String message) {
        JSONObject json = toJson(message);
        return json == null ? 0 : json.optInt("msgtype");
    }

    /** 列表里显示的一句话：alert，没有时 content；内容不是 json 时就是内容本身 */
    public static String parseFirstMsg(String message) {
        JSONObject json = toJson(message);
        if (json == null) {
            return message == null ? "" : message;
        }
        String alert = json.optString("alert");
        return TextUtils.isEmpty(alert) ? json.optString("content") : alert;
    }

    /** 消息内容里的附加信息（extra 对象的 json 文本）；没有或内容不是 json 时为 null */
    public static String parseExtra(String message) {
        JSONObject json = toJson(message);
        JSONObject extra = json == null ? null : json.optJSONObject("extra");
        return extra == null ? null : extra.toString();
    }

    /** 按 tag 补上列表行的标题 */
    public static MsgCenterEntity convert(MsgCenterEntity entity) {
        if (TextUtils.isEmpty(entity.title)) {
            entity.title = MsgTags.getTagTitle(entity.tag);
        }
        return entity;
    }

    /** 正文在 content 里的消息（如助手的图文消息）：content，没有时同 parseFirstMsg */
    public static String parseFirstMsgFromEntity(MsgEntity entity) {
        if (entity == null) {
            return "";
        }
        JSONObject json = toJson(entity.message);
        String content = json == null ? null : json.optString("content");
        return TextUtils.isEmpty(content) ? parseFirstMsg(entity.message) : content;
    }

    /** 新增粉丝一行：最新一条的文字，多于一条时带上人数 */
    public static String buildFansFirstMsg(String tag, MsgEntity lastMsg, int unreadCount) {
        String text = lastMsg == null ? "" : parseFirstMsg(lastMsg.message);
        if (unreadCount > 1) {
            return text + "（共" + unreadCount + "位新粉丝）";
        }
        return text;
    }

    /** 系统消息列表的行：消息本身加上内容里的标题（title）、正文（同 parseFirstMsg）和链接（url） */
    public static List<MsgSystemEntity> toSystemEntities(List<MsgEntity> entities) {
        List<MsgSystemEntity> list = new ArrayList<MsgSystemEntity>();
        if (entities == null) {
            return list;
        }
        for (MsgEntity entity : entities) {
            MsgSystemEntity item = new MsgSystemEntity();
            item.tag = entity.tag;
            item.msgid = entity.msgid;
            item.uid = entity.uid;
            item.myuid = entity.myuid;
            item.addtime = entity.addtime;
            item.message = entity.message;
            item.msgtype = entity.msgtype;
            JSONObject json = toJson(entity.message);
            if (json != null) {
                item.title = json.optString("title");
                item.url = json.optString("url");
            }
            item.content = parseFirstMsg(entity.message);
            list.add(item);
        }
        return list;
    }
}
