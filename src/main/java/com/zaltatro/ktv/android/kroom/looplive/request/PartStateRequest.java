/*
 * Sends the app agent, room id and part id through request2 to the endpoint keyed
 * releaseStreamSessionUrl. It forwards the Boolean reply, or the error, to the optional
 * PartStateCallback.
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

/**
 * 上下麦时的调用接口
 */
public class PartStateRequest extends BaseRoomRequest {

    public PartStateRequest(Context context) {
        super(context, 1);
    }

    public void requestPartState(String appAgent, long roomId, int partId, final PartStateCallback callback) {
        putParam("app_agent", (Object) appAgent);
        putParam("room_id", roomId);
        // part_id is sent for every value, including zero and negatives. The heartbeat request, by
        // contrast, drops non-positive part ids.
        putParam("part_id", partId);

        ConfigKey configKey= KtvUrlConfigKeys.releaseStreamSessionUrl;
        String baseUrl = ConfigUrls.getBaseUrl(configKey);

        super.request2(configKey, baseUrl, new ResponseHandler<Boolean>(Boolean.class) {
            @Override
            public void onSuccess(Boolean result, boolean isUsedCache) {
                // Without a callback the Boolean result is discarded.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg,
                                  ProtocolError err) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, err);
                }
            }
        });
    }

    public interface PartStateCallback extends ResponseListener<Boolean> {

    }

}
