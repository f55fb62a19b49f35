/*
 * Fetches the push stream address for a user in a room and times that fetch with ApmManager.
 * requestPushStreamAddr adds app_agent, user_id and room_id and opens the
 * APM_KTV_KROOM_GET_PUSH_STREAM_ADDR mark before sending. The success callback closes the mark and
 * passes a CreateSessionRet to the listener. getApmEnum reports the same metric key through the
 * protected base-class hook.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.looplive.entity.CreateSessionRet;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class PushStreamAddrRequest extends BaseRoomRequest {

    public PushStreamAddrRequest(Context context) {
        super(context, 1);
    }

    /**
     * The URL is resolved before the APM start mark. As a result, the measured span covers only
     * the request itself, from send to the success callback.
     */
    public void requestPushStreamAddr(String appAgent, long userId, long roomId, PushStreamAddrListener listener) {
        addParams("app_agent", (Object) appAgent);
        addParams("user_id", userId);
        addParams("room_id", roomId);
        ConfigKey configKey = KtvUrlConfigKeys.KROOM_PUSH_STREAM_ADDR;
        String url = ConfigUrls.getBaseUrl(configKey);
        //apm 获取推流地址标记开始
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_KROOM_GET_PUSH_STREAM_ADDR, -2);
        // The extra "para" value is attached to the same metric right after markStart, so it
        // belongs to this measurement.
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_GET_PUSH_STREAM_ADDR, "para", "1");
        super.request(configKey, url, new ResponseHandler<CreateSessionRet>(CreateSessionRet.class){
            // The success flag and end mark are set only on this path. onFailure makes no
            // ApmManager call.
            @Override
            public void onSuccess(CreateSessionRet result, boolean checkData) {
                //apm 获取推流地址标记结束
                ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_KROOM_GET_PUSH_STREAM_ADDR, true);
                ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_KROOM_GET_PUSH_STREAM_ADDR, -2);
                // The APM bookkeeping runs before the listener, so the mark is closed even if the
                // listener is null.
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
     * Returns the same metric key that requestPushStreamAddr marks, so the base class and this
     * request name one measurement.
     */
    @Override
    protected ApmDataEnum getApmEnum() {
        return ApmDataEnum.APM_KTV_KROOM_GET_PUSH_STREAM_ADDR;
    }

    /**
     * Marker interface binding ResponseListener to CreateSessionRet.
     */
    public interface PushStreamAddrListener extends ResponseListener<CreateSessionRet>{
    }
}
