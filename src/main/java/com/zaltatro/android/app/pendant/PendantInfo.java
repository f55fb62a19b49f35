/*
 * Holds one home pendant: the message fields (id, add time, expiry, icon URLs, jump JSON) plus
 * close history (preClose, preId) that is carried across messages. It is built from a
 * message-center entity or from stored JSON, written back with toJson, and turned into a
 * MsgCenterAction for clicks. Its times are in milliseconds.
 */
package com.zaltatro.android.app.pendant;

import android.text.TextUtils;

import com.zaltatro.android.msgcenter.MsgCenterAction;
import com.zaltatro.common.msgcenter.entity.MsgEntity;

import org.json.JSONObject;

/**
 * 首页挂件数据
 */
public class PendantInfo {
    private long preClose;  //上一次关闭的时间（毫秒）
    /**
     * Id of the pendant last closed; the manager sets it together with preClose.
     */
    private long preId;

    public long id;
    /**
     * Add time and absolute expiry, both in milliseconds since the epoch.
     */
    private long time;
    private long expireTime;
    public String preIconUrl;
    public String iconUrl;
    public JSONObject jumpJson;

    private PendantInfo() {}

    public long getPreClose() {
        return preClose;
    }

    public long getPreId() {
        return preId;
    }

    public void setPreClose(long preClose) {
        this.preClose = preClose;
    }

    public void setPreId(long preId) {
        this.preId = preId;
    }

    /**
     * Drops the message content but keeps preClose and preId, so the close history survives while
     * isValid turns false.
     */
    public void clear() {
        id = 0;
        time = 0;
        expireTime = 0;
        preIconUrl = null;
        iconUrl = null;
        jumpJson = null;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expireTime;
    }

    public boolean isOlderThan(PendantInfo info) {
        return this.time < info.time;
    }

    public boolean isSameId(PendantInfo info) {
        return this.id == info.id;
    }

    /**
     * A pendant needs a non-empty icon URL and a jump object; the preview icon is optional.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(iconUrl) && jumpJson != null;
    }

    public static PendantInfo create() {
        return new PendantInfo();
    }

    public static PendantInfo fromMsgEntity(MsgEntity msgEntity) {
        PendantInfo data = new PendantInfo();
        data.id = msgEntity.msgid;
        // addtime and expire are in seconds: addtime 100 with expire 50 gives time 100000 and
        // expireTime 150000 ms.
        data.time = msgEntity.addtime * 1000L;
        // A message that isn't JSON leaves the URLs and jump null, so the result fails isValid
        // rather than throwing.
        try {
            JSONObject messageJson = new JSONObject(msgEntity.message);
            long expire = messageJson.optLong("expire");
            data.expireTime =  (msgEntity.addtime + expire) * 1000L;

            data.preIconUrl = messageJson.optString("pre_icon");
            data.iconUrl = messageJson.optString("icon");
            data.jumpJson = messageJson.optJSONObject("jump");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static PendantInfo fromJson(JSONObject json) {
        PendantInfo info = new PendantInfo();
        try {
            info.preClose = json.optLong("preClose");
            info.preId = json.optLong("preId");
            info.id = json.optLong("id");
            info.time = json.optLong("time");
            // The stored "expire" is the absolute expireTime in ms, unlike the duration in seconds
            // that a message carries.
            info.expireTime = json.optLong("expire");
            info.preIconUrl = json.optString("preIconUrl");
            info.iconUrl = json.optString("iconUrl");
            info.jumpJson = json.optJSONObject("jumpJson");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    public static JSONObject toJson(PendantInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("preClose", info.preClose);
            json.put("preId", info.preId);
            json.put("id", info.id);
            json.put("time", info.time);
            json.put("expire", info.expireTime);
            // In org.json, putting null removes the key, so a cleared record reads back with empty
            // URLs and no jump.
            json.put("preIconUrl", info.preIconUrl);
            json.put("iconUrl", info.iconUrl);
            json.put("jumpJson", info.jumpJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Never returns null: without jump data it returns an empty action, and a missing "type" gives
     * jumpType 0.
     */
    public static MsgCenterAction toMsgCenterData(PendantInfo data) {
        MsgCenterAction action = new MsgCenterAction();

        JSONObject jump = data.jumpJson;
        if (jump != null) {
            action.jumpType = jump.optInt("type"); //跳转类型

            JSONObject params = jump.optJSONObject("params");
            if (params != null) {
                action.extra = params.toString();
            }
        }

        return action;
    }

}
