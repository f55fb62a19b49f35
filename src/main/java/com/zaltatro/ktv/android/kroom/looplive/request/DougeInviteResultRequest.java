/*
 * Sends the details of a douge invite result to the server and returns the DougeInviteMessage it
 * replies with. requestDougeInviteResult loads five parameters onto this request and resolves the
 * base URL for KROOM_DOUGE_INVITE_RESULT. It sends through LegacyRoomRequest.requestWithCallback,
 * whose handler relays success or failure to a DougeInviteResultListener.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteMessage;
import com.zaltatro.ktv.android.kroom.request.base.LegacyRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class DougeInviteResultRequest extends LegacyRoomRequest {
    public DougeInviteResultRequest(Context context) {
        super(context);
    }

    /**
     * The caller supplies the wealth id, f_wrank_lvid and douge_level values here.
     * SendChatRequest, by contrast, reads f_wrank_lvid and douge_level from ConfigManager at send
     * time. dougeLevel stays a float and fWrankLvid an int when added, so their numeric types
     * reach addParams unchanged.
     */
    public void requestDougeInviteResult(long roomId, long recordId, int fromUserWealthId, int fWrankLvid, float dougeLevel, DougeInviteResultListener listener) {
        addParams("room_id", roomId);
        addParams("record_id", recordId);
        addParams("from_user_wealth_id", fromUserWealthId);
        addParams("f_wrank_lvid", fWrankLvid);
        addParams("douge_level", dougeLevel);
        ConfigKey configKey = KtvUrlConfigKeys.KROOM_DOUGE_INVITE_RESULT;
        super.requestWithCallback(configKey,ConfigUrls.getBaseUrl(configKey),new ResponseHandler<DougeInviteMessage>(DougeInviteMessage.class){

            @Override
            public void onSuccess(DougeInviteMessage result, boolean checkData) {
                // Null listeners are tolerated. Only the parsed DougeInviteMessage is forwarded,
                // and checkData is ignored.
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
        }, listener);
    }

    /**
     * Marker interface binding ResponseListener to DougeInviteMessage for this request.
     */
    public interface DougeInviteResultListener extends ResponseListener<DougeInviteMessage>{
    }
}
