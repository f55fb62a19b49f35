package com.zaltatro.ktv.android.live.socket.helper;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.live.enitity.ChatMsg;
import com.zaltatro.ktv.android.live.enitity.FocusMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间发往 socket 的消息体：msg_type 和直播间收到推送时按同一编号解析的字段（4 聊天、5 离开、6 进场、
 * 9 关注、19 粉丝数、30 更换壁纸）。
 */
public class MessageHelper {

    public static final int TYPE_CHAT = 4;
    public static final int TYPE_LEAVE = 5;
    public static final int TYPE_ENTER = 6;
    public static final int TYPE_FOCUS = 9;
    public static final int TYPE_FANS_NUM = 19;
    public static final int TYPE_WALLPAPER = 30;

    public static String makeEnterRoomMessage(long roomId, long playerId, String nickname, String headImg) {
        return make(TYPE_ENTER, roomId, playerId, "nickname", nickname, "headImg", headImg);
    }

    public static String makeLeaveRoomMessage(long roomId, long playerId) {
        return make(TYPE_LEAVE, roomId, playerId);
    }

    public static String makeChatMessage(ChatMsg msg) {
        return make(TYPE_CHAT, msg.getRoomId(), msg.getPlayerId(), "nickname", msg.getNickname(),
                "headImg", msg.getHeadImg(), "content", msg.getContent(), "timestamp", msg.getTimestamp(),
                "rich_level", msg.getRich_level());
    }

    public static String makeFocusMessage(FocusMsg msg) {
        return make(TYPE_FOCUS, msg.getRoomId(), msg.getPlayerId(), "nickname", msg.getNickname(),
                "headImg", msg.getHeadImg(), "fanNum", msg.getFanNum());
    }

    public static String makeFollowCountMessage(long roomId, int fanNum) {
        return make(TYPE_FANS_NUM, roomId, 0, "fanNum", fanNum);
    }

    public static String makeWallPaperMessage(long roomId, long playerId, long paperId) {
        return make(TYPE_WALLPAPER, roomId, playerId, "paperId", paperId);
    }

    private static String make(int type, long roomId, long playerId, Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg_type", type);
            json.put("roomId", roomId);
            if (playerId != 0) {
                json.put("playerId", playerId);
            }
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return json.toString();
    }
}
