package com.zaltatro.common.msgcenter.helper;

import android.text.TextUtils;

import com.zaltatro.common.msgcenter.entity.RelationshipEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从消息内容（json）里读出附带的 id
 */
public class ConfigIdParser {

    /**
     * 好友对战邀请消息里的对战 id（invitePkId）；没有或内容不是 json 时为 -1
     */
    public static long parseId(String message) {
        if (TextUtils.isEmpty(message)) {
            return -1;
        }
        try {
            return new JSONObject(message).optLong("invitePkId", -1);
        } catch (JSONException e) {
            return -1;
        }
    }

    /**
     * 运营消息的配置 id（configId）；没有或内容不是 json 时为 0
     */
    public static int parse(String message) {
        if (TextUtils.isEmpty(message)) {
            return 0;
        }
        try {
            return new JSONObject(message).optInt("configId", 0);
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * 亲密关系消息的状态（status）；没有或内容不是 json 时为 0
     */
    public static int parseStatus(String message) {
        if (TextUtils.isEmpty(message)) {
            return 0;
        }
        try {
            return new JSONObject(message).optInt("status", 0);
        } catch (JSONException e) {
            return 0;
        }
    }

    private static final java.util.Map<Long, Integer> RELATIONS = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * 关注/取消关注成功后记下与该用户的新关系（relation 同 RelationshipEntity），本次运行内有效
     */
    public static void saveRelation(RelationshipEntity entity) {
        if (entity != null && entity.userId > 0) {
            RELATIONS.put(entity.userId, entity.relation);
        }
    }
}
