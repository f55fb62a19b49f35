package com.zaltatro.dto.sing.news;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.zaltatro.dto.sing.scommon.PlayerBase;

/**
 * 一条消息：message 为消息体的 JSON 文本（msgtype 决定其类型，见 body.MessageType），addtime 为发送时间，
 * msgid 为消息 id。作为 K 房用户时，是消息体里 playerBase 给出的发送者。
 */
public class MessageBase implements IKRoomUsers {
    private static final Gson GSON = new Gson();

    public String message;
    public long addtime;
    public long msgid;

    private transient PlayerBase sender;

    /** 把消息体解析成 clazz；clazz 为空或消息体无法解析时为 null。 */
    public <T> T getMessage(Class<T> clazz) {
        if (clazz == null || message == null) {
            return null;
        }
        try {
            return GSON.fromJson(message, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public long getAddtime() {
        return addtime;
    }

    public long getMsgid() {
        return msgid;
    }

    private PlayerBase sender() {
        if (sender == null) {
            try {
                JsonElement body = new JsonParser().parse(message);
                if (body.isJsonObject() && ((JsonObject) body).has("playerBase")) {
                    sender = GSON.fromJson(((JsonObject) body).get("playerBase"), PlayerBase.class);
                }
            } catch (RuntimeException e) {
                // 消息体不是 JSON：没有发送者
            }
            if (sender == null) {
                sender = new PlayerBase();
            }
        }
        return sender;
    }

    @Override
    public long getUserId() {
        return sender().getUserId();
    }

    @Override
    public long getOriUserId() {
        return sender().getOriUserId();
    }

    @Override
    public String getUserName() {
        return sender().getUserName();
    }

    @Override
    public String getUserAvatar() {
        return sender().getUserAvatar();
    }
}
