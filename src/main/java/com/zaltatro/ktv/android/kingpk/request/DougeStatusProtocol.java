/*
 * Sends a player ID to the endpoint configured under bountySubscribeUrl and parses the reply as a
 * DougeAppointmentStatus. This is the same response type that DougeAppointmentProtocol uses with a
 * different key.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.DougeAppointmentStatus;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class DougeStatusProtocol extends BaseProtocol {
    public DougeStatusProtocol(Context context) {
        super(context);
    }

    public void requestDougeStatus(long playerId, DougeStatusCallback callback) {
        ConfigKey key = KtvUrlConfigKeys.bountySubscribeUrl;
        String URL = ConfigUrls.getApiUrl(key);

        // Only playerId is sent here. Unlike the appointment request, no raceId is added.
        putParam("playerId", playerId);

        // Both handler methods forward to the callback only when it is non-null, so passing null
        // sends the request and ignores the result.
        super.requestWithCallback(key, URL, new ResponseHandler<DougeAppointmentStatus>(DougeAppointmentStatus.class) {
            @Override
            public void onSuccess(DougeAppointmentStatus response, boolean isCache) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(code, msg, error);
                }
            }
        }, callback);
    }

    public interface DougeStatusCallback extends ResponseListener<DougeAppointmentStatus> {

    }
}
