package com.zaltatro.android.msgcenter.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.msgcenter.entity.KRoomEntity;
import com.zaltatro.common.msgcenter.entity.MsgParcel;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.msgcenter.entity.MsgCenterEntity;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;
import com.zaltatro.common.msgcenter.entity.MsgTags;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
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

    /**
     * 推送来的系统消息：标题、正文、链接、图片、附加信息（extra 对象的 json 文本）、跳转类型（jumptype）
     * 和跳转信息（jumpinfo 对象）；内容不是 json 时为 null
     */
    public static MsgSystemEntity parseSystemEntity(String message) {
        JSONObject json = toJson(message);
        if (json == null) {
            return null;
        }
        MsgSystemEntity entity = new MsgSystemEntity();
        entity.message = message;
        entity.userId = json.optLong("userid");
        entity.title = json.optString("title");
        entity.content = parseFirstMsg(message);
        entity.url = json.optString("url");
        entity.picUrl = json.optString("picurl");
        entity.extra = parseExtra(message);
        entity.jumpType = json.optInt("jumptype");
        entity.jumpInfo = parseJumpInfo(json.optJSONObject("jumpinfo"));
        return entity;
    }

    /** 同 parseSystemEntity，跳转信息在 extra 对象里 */
    public static MsgSystemEntity parseSystemEntityExtra(String message) {
        MsgSystemEntity entity = parseSystemEntity(message);
        if (entity != null) {
            JSONObject json = toJson(message);
            entity.jumpInfo = parseJumpInfo(json.optJSONObject("extra"));
        }
        return entity;
    }

    /**
     * 跳转信息：value 为跳转标识（网页地址、参数串等），listid/listuserid/global_collection_id/specialid
     * 为歌单，title 为标题，extra 为附加参数；没有时为 null
     */
    private static MsgSystemEntity.MsgJumpInfo parseJumpInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        MsgSystemEntity.MsgJumpInfo info = new MsgSystemEntity.MsgJumpInfo();
        info.kind = json.optInt("kind");
        info.payload = json.optString("value");
        info.sourceId = json.optLong("listid");
        info.listUserId = json.optLong("listuserid");
        info.globalCollectionId = json.optString("global_collection_id");
        info.specialId = json.optInt("specialid");
        info.label = json.optString("title");
        info.params = json.optJSONObject("extra");
        return info;
    }

    /** 消息中心的图文消息：标题、正文、图片、链接、跳转类型（count）、附加信息和跳转参数；内容不是 json 时为空的 */
    public static MsgParcel parseParcel(String message) {
        MsgParcel parcel = new MsgParcel();
        JSONObject json = toJson(message);
        if (json == null) {
            return parcel;
        }
        parcel.tag = json.optString("tag");
        parcel.title = json.optString("title");
        parcel.content = parseFirstMsg(message);
        parcel.imageUrl = json.optString("imageurl");
        parcel.linkUrl = json.optString("url");
        parcel.count = json.optInt("count");
        parcel.extra = parseExtra(message);
        parcel.jumpJson = json.optString("jumpjson");
        return parcel;
    }

    /** 消息里的作品 id（opusId）；没有时为 0 */
    public static long parseOpusId(MsgEntity entity) {
        JSONObject json = entity == null ? null : toJson(entity.message);
        return json == null ? 0 : json.optLong("opusId");
    }

    /** 开房提醒里的房间（字段同名，如 room_id、user_id）；读不了时各字段为默认值 */
    public static KRoomEntity parseRoomEntity(String message) {
        KRoomEntity room = null;
        try {
            room = new Gson().fromJson(message, KRoomEntity.class);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return room == null ? new KRoomEntity() : room;
    }

    /** 系统消息列表的行，旧的在前（列表按这个顺序读一页）：消息本身加上内容里的标题（title）、正文（同 parseFirstMsg）和链接（url） */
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
        Collections.sort(list, (a, b) -> Long.compare(a.msgid, b.msgid));
        return list;
    }
}
