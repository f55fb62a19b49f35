/*
 * Sends a chat message into a room with the sender's profile, the content, an optional mention
 * block and an optional business type. It returns the server's Boolean reply to a
 * SendChatListener. sendChatMessage is the short form: it forwards to sendChatMessageWithBizType
 * with bizType -1, which leaves biz_type out. The wealth rank level and douge level are read from
 * ConfigManager at send time rather than taken from the caller. Conditional fields are added only
 * when their inputs call for them.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.avatar.ConfigManager;

public class SendChatRequest extends BaseRoomRequest {
    public SendChatRequest(Context context) {
        super(context, 1);
    }

    public void sendChatMessage(long roomId,long userId, String nickName, int gender, String avatarUrl, int userType,
                                int fromUserWealthId, String content, String title, String atUserIds , long timestamp, SendChatListener listener) {
        // Passing -1 as bizType is what keeps biz_type off the wire, so both entry points share
        // one body.
        this.sendChatMessageWithBizType(roomId,userId,nickName,gender,avatarUrl,userType,fromUserWealthId, content,title,atUserIds,timestamp,-1,listener);

    }

    public void sendChatMessageWithBizType(long roomId,long userId, String nickName, int gender, String avatarUrl, int userType,
                                int fromUserWealthId, String content, String title, String atUserIds , long timestamp, int bizType, SendChatListener listener) {
        addParams("room_id", roomId);
        addParams("user_id", userId);
        addParams("nick_name", (Object) nickName);
        addParams("gender", gender);
        addParams("avatar_url", (Object) avatarUrl);
        addParams("user_type", userType);
        addParams("from_user_wealth_id", fromUserWealthId);
        // This value comes from the ConfigManager singleton at the moment of sending. A change
        // there affects the next message even though the caller passes fromUserWealthId
        // separately.
        addParams("f_wrank_lvid", ConfigManager.getInstance().getWealthRankLevelId());//用户财富等级
        addParams("douge_level", ConfigManager.getInstance().getDougeLevel());//用户豆歌等级
        addParams("content", (Object) content);
        // TextUtils.isEmpty is true for both null and "". With atUserIds "" the title is dropped
        // as well, even if title is non-empty, because both keys are added only together.
        if(!TextUtils.isEmpty(atUserIds)){
            addParams("title", (Object) title);
            addParams("at_user_ids", (Object) atUserIds);
        }
        // -1 is the sentinel for no business type. Any other value, including 0, is sent: bizType
        // 0 adds biz_type 0, while -1 adds nothing.
        if(bizType != -1) {
            addParams("biz_type", bizType);
        }
        // The caller supplies the timestamp. It is added last, after the optional fields, and is
        // always present.
        addParams("timestamp", timestamp);

        // This key uses a camelCase name, unlike the KROOM_ constants in the sibling requests, but
        // it resolves through ConfigUrls.getBaseUrl the same way.
        ConfigKey configKey = KtvUrlConfigKeys.sendChatMsgUrl;
        super.request(configKey,ConfigUrls.getBaseUrl(configKey),new ResponseHandler<Boolean>(Boolean.class){

            @Override
            public void onSuccess(Boolean result, boolean checkData) {
                // Null listeners are skipped. The Boolean result may be boxed null, and checkData
                // is not forwarded.
                if(listener != null){
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code,String msg,ProtocolError protocolError){
                if(listener != null){
                    listener.onFailure(code,msg,protocolError);
                }
            }
        });
    }

    /**
     * Marker interface binding ResponseListener to Boolean.
     */
    public interface SendChatListener extends ResponseListener<Boolean>{
    }
}
