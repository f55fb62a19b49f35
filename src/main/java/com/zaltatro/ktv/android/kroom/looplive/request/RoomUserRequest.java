/*
 * Queries the server about one user in a room by room_id and user_id and returns the reply as a
 * raw String. It extends SignedProtocol with a second constructor argument of 0. It sends to the
 * base URL of KROOM_ROOM_USER through requestWithCallback, passing the listener both inside the
 * handler and as the trailing argument.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class RoomUserRequest extends SignedProtocol {
    public RoomUserRequest(Context context) {
        // The second argument 0 differs from the 1 passed by the BaseRoomRequest subclasses here.
        // DougeScoreRequest uses the one-argument SignedProtocol constructor.
        super(context, 0);
    }

    public void requestRoomUser(long roomId, long userId, RoomUserListener listener) {
        addParams("room_id", roomId);
        addParams("user_id", userId);
        ConfigKey configKey = KtvUrlConfigKeys.KROOM_ROOM_USER;
        super.requestWithCallback(configKey,ConfigUrls.getBaseUrl(configKey),new ResponseHandler<String>(String.class){

            @Override
            public void onSuccess(String result, boolean checkData) {
                // Null listeners are skipped. The String result is forwarded as received, with
                // checkData dropped.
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
     * Marker interface binding ResponseListener to a String result.
     */
    public interface RoomUserListener extends ResponseListener<String>{
    }
}
