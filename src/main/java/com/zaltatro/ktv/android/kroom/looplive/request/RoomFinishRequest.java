/*
 * Tells the server a room has finished and returns a RoomFininshInfo parsed from the reply. Only
 * room_id is sent, to the base URL of KROOM_ROOM_FINISH, through BaseRoomRequest.request. The
 * anonymous handler forwards success or failure to the listener when one is given.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomFininshInfo;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class RoomFinishRequest extends BaseRoomRequest {
    public RoomFinishRequest(Context context) {
        super(context, 1);
    }

    /**
     * roomId is the only input. Any summary data comes back from the server inside
     * RoomFininshInfo.
     */
    public void requestRoomFinish(long roomId, RoomFinishListener listener) {
        addParams("room_id", roomId);
        ConfigKey configKey = KtvUrlConfigKeys.KROOM_ROOM_FINISH;
        super.request(configKey,ConfigUrls.getBaseUrl(configKey),new ResponseHandler<RoomFininshInfo>(RoomFininshInfo.class){

            @Override
            public void onSuccess(RoomFininshInfo result, boolean checkData) {
                // With a null listener the finish call still goes out, but the RoomFininshInfo
                // result is discarded.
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
     * Marker interface binding ResponseListener to RoomFininshInfo.
     */
    public interface RoomFinishListener extends ResponseListener<RoomFininshInfo>{
    }
}
