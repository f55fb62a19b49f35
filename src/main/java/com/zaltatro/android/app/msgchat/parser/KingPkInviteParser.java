package com.zaltatro.android.app.msgchat.parser;

import android.text.TextUtils;

import com.zaltatro.common.msgcenter.entity.KingPkInviteEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读出斗歌邀请消息（msgtype 267，KingPkHelper.sendFriendBattleShare 发出）的内容。
 */
public class KingPkInviteParser {

    private final String message;

    public KingPkInviteParser(String message) {
        this.message = message;
    }

    /**
     * 内容不是 json 或没有 invitePkId 时为 null
     */
    public KingPkInviteEntity parse() {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(message);
            if (!json.has("invitePkId")) {
                return null;
            }
            KingPkInviteEntity entity = new KingPkInviteEntity();
            entity.pkId = json.optLong("invitePkId");
            return entity;
        } catch (JSONException e) {
            return null;
        }
    }
}
