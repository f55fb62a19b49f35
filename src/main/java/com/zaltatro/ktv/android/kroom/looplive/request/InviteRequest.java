/*
 * Sends an invite for a room, keyed by room_id and invite_id, and returns the server reply as a
 * raw String. It uses the KROOM_INVITE config key with the base URL and
 * LegacyRoomRequest.requestWithCallback. The listener is both wrapped by the handler and handed to
 * requestWithCallback.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.request.base.LegacyRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class InviteRequest extends LegacyRoomRequest {
    public InviteRequest(Context context) {
        super(context);
    }

    /**
     * It takes the same two identifiers as InviteCancelRequest.requestInviteCancel, so the same
     * invite_id can be used to send and later cancel an invite.
     */
    public void requestInvite(long roomId,long inviteId, InviteListener listener) {
        addParams("room_id", roomId);
        addParams("invite_id", inviteId);
        ConfigKey configKey = KtvUrlConfigKeys.KROOM_INVITE;
        super.requestWithCallback(configKey,ConfigUrls.getBaseUrl(configKey),new ResponseHandler<String>(String.class){

            @Override
            public void onSuccess(String result, boolean checkData) {
                // A null listener makes success and failure silent. checkData is dropped.
                if(listener != null){
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String reason,ProtocolError protocolError) {
                if(listener != null){
                    listener.onFailure(code,reason,protocolError);
                }
            }
        }, listener);
    }
    /**
     * Marker interface binding ResponseListener to a String result.
     */
    public interface InviteListener extends ResponseListener<String>{
    }
}
