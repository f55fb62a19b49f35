/*
 * Asks the server whether a record passes a check, identified by req_id, uid, room_id, record_id
 * and biz_type. It returns the answer as a Boolean. The KROOM_RECORD_CHECK key gives the base URL,
 * and the plain BaseRoomRequest.request path means the listener is reached only through the
 * handler.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class RecordCheckRequest extends BaseRoomRequest {
    public RecordCheckRequest(Context context) {
        super(context, 1);
    }

    /**
     * recordId is an int here, while DougeInviteResultRequest takes record_id as a long. Values
     * above Integer.MAX_VALUE cannot be passed through this method.
     */
    public void requestRecordCheck(long roomId, long uid, long reqId, int recordId, int bizType, RecordCheckListener listener) {
        addParams("req_id", reqId);
        addParams("uid", uid);
        addParams("room_id", roomId);
        addParams("record_id", recordId);
        addParams("biz_type", bizType);
        ConfigKey configKey = KtvUrlConfigKeys.KROOM_RECORD_CHECK;
        // Boolean.class means the parsed result is boxed. A listener should not assume it is
        // non-null before unboxing.
        super.request(configKey,ConfigUrls.getBaseUrl(configKey),new ResponseHandler<Boolean>(Boolean.class){
            @Override
            public void onSuccess(Boolean result, boolean checkData) {
                // Null listeners are skipped and checkData is not forwarded.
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
    public interface RecordCheckListener extends ResponseListener<Boolean>{
    }
}
