/*
 * Fetches the DougeInviteMessage for a room from the server and hands it to a DougeInviteListener.
 * requestDougeInvite puts room_id on this request and resolves the base URL from the
 * KROOM_DOUGE_INVITE_QUERY config key. It then sends through
 * LegacyRoomRequest.requestWithCallback, whose ResponseHandler parses the reply as a
 * DougeInviteMessage and relays success or failure to the listener.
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

public class DougeInviteQueryRequest extends LegacyRoomRequest {
    public DougeInviteQueryRequest(Context context) {
        super(context);
    }

    public void requestDougeInvite(long roomId, DougeInviteListener listener) {
        addParams("room_id", roomId);
        ConfigKey configKey = KtvUrlConfigKeys.KROOM_DOUGE_INVITE_QUERY;
        // The listener is used in two places: inside the handler, which forwards both outcomes,
        // and as the last argument of requestWithCallback itself.
        super.requestWithCallback(configKey,ConfigUrls.getBaseUrl(configKey),new ResponseHandler<DougeInviteMessage>(DougeInviteMessage.class){

            @Override
            public void onSuccess(DougeInviteMessage result, boolean checkData) {
                // A null listener turns both callbacks into no-ops. The checkData flag is dropped,
                // so callers get only the parsed result.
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
     * Empty marker interface that fixes the ResponseListener result type to DougeInviteMessage, so
     * callers can pass a lambda-free typed listener.
     */
    public interface DougeInviteListener extends ResponseListener<DougeInviteMessage>{
    }
}
