/*
 * Asks the server to cancel an invite identified by room_id and invite_id and returns the reply as
 * a String. The parameters and flow match InviteRequest; only the config key differs,
 * KROOM_INVITE_CANCEL instead of KROOM_INVITE. The call goes through
 * LegacyRoomRequest.requestWithCallback with the listener both wrapped in the handler and passed
 * as the trailing argument.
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

public class InviteCancelRequest extends LegacyRoomRequest {
    public InviteCancelRequest(Context context) {
        super(context);
    }

    public void requestInviteCancel(long roomId,long inviteId, InviteCancelListener listener) {
        addParams("room_id", roomId);
        addParams("invite_id", inviteId);
        ConfigKey configKey = KtvUrlConfigKeys.KROOM_INVITE_CANCEL;
        // The response is read as a raw String rather than an entity, so any structure in it is
        // left to the caller.
        super.requestWithCallback(configKey,ConfigUrls.getBaseUrl(configKey),new ResponseHandler<String>(String.class){

            @Override
            public void onSuccess(String result, boolean checkData) {
                if(listener != null){
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String reason,ProtocolError protocolError) {
                // The failure text arrives as reason and is forwarded unchanged as the listener's
                // message argument. This is skipped when the listener is null.
                if(listener != null){
                    listener.onFailure(code,reason,protocolError);
                }
            }
        }, listener);
    }
    /**
     * Marker interface binding ResponseListener to a String result.
     */
    public interface InviteCancelListener extends ResponseListener<String>{
    }
}
