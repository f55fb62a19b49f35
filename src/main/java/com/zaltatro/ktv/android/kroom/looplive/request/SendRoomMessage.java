/*
 * Posts a chat message into a room through the sendChatMsgUrl address. It sends the sender's
 * profile fields, the message type and data, and an optional list of mentioned users. The Boolean
 * answer goes to a SendCallback. The shorter sendMessage overload forwards to the full one with
 * bizType -1, and the full overload puts every parameter before calling request2.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.avatar.ConfigManager;

public class SendRoomMessage extends BaseRoomRequest {

    public SendRoomMessage(Context context) {
        super(context, 1);
    }

    /**
     * Same as the overload below with bizType -1, so no biz_type parameter is sent.
     */
    public void sendMessage(String appAgent, long roomId, long userId, String nickName, int gender, String avatarUrl, int userType,
                            int wealthId, int msgType, String data, String title, String atUserIds, long timestamp, final SendCallback callback) {
        sendMessage(appAgent, roomId, userId, nickName, gender, avatarUrl, userType, wealthId, msgType, data, title, atUserIds, timestamp, -1, callback);
    }

    public void sendMessage(String appAgent, long roomId, long userId, String nickName, int gender, String avatarUrl, int userType,
                            int wealthId, int msgType, String data, String title, String atUserIds, long timestamp, int bizType, final SendCallback callback) {
        // appAgent and the profile values are sent as given, with no checks for null or empty.
        putParam("app_agent", appAgent);
        putParam("room_id", roomId);
        putParam("user_id", userId);
        putParam("nick_name", nickName);
        putParam("gender", gender);
        putParam("avatar_url", avatarUrl);
        putParam("user_type", userType);
        putParam("from_user_wealth_id", wealthId);
        // Wealth rank level and douge level are read from the ConfigManager singleton at send
        // time, not passed in by the caller.
        putParam("f_wrank_lvid", ConfigManager.getInstance().getWealthRankLevelId());
        putParam("douge_level", ConfigManager.getInstance().getDougeLevel());
        putParam("msg_type", msgType);
        putParam("msg_data", data);
        // title and at_user_ids are sent only when atUserIds is non-null and non-empty. With no
        // mentioned users, the title argument is dropped.
        if (!TextUtils.isEmpty(atUserIds)) {
            putParam("title", title);
            putParam("at_user_ids", atUserIds);
        }
        // -1 marks an absent biz type; any other value, including 0, is sent.
        if (bizType != -1) {
            putParam("biz_type", bizType);
        }
        putParam("timestamp", timestamp);
        super.request2(KtvUrlConfigKeys.sendChatMsgUrl, ConfigUrls.getBaseUrl(KtvUrlConfigKeys.sendChatMsgUrl),
                new ResponseHandler<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(code, msg, error);
                        }
                    }
                });
    }

    public interface SendCallback extends ResponseListener<Boolean> {

    }

}
