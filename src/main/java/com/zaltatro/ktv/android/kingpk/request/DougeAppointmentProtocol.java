/*
 * Sends a player ID and a race ID to the endpoint configured under bountyQuitUrl. The reply is
 * parsed as a DougeAppointmentStatus and forwarded to an optional callback on success or failure.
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

public class DougeAppointmentProtocol extends BaseProtocol {
    public DougeAppointmentProtocol(Context context) {
        super(context);
    }

    public void requestDougeAppointmentStatus(long playerId, long raceId, DougeAppointmentCallback callback) {
        ConfigKey key = KtvUrlConfigKeys.bountyQuitUrl;
        String URL = ConfigUrls.getApiUrl(key);

        // Both IDs are sent exactly as given, and nothing here rejects 0 or negative values.
        putParam("playerId", playerId);
        putParam("raceId", raceId);

        // The callback is handed to requestWithCallback and is also called from this handler. The
        // handler skips it when it is null.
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


    public interface DougeAppointmentCallback extends ResponseListener<DougeAppointmentStatus> {

    }
}
