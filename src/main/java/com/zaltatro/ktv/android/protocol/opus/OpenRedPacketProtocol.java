/*
 * Asks the server to open one red packet of an activity for a player and relays the OpenRedPacket
 * result. openRedPacket sets playerId, redPacketId and activityId and resolves the URL from
 * openRedPacketUrl through getApiUrl. It calls requestWithCallback with a handler that forwards
 * success or failure to an optional OpenRedPacketCallback. The same callback is also passed as the
 * last argument.
 */
package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.OpenRedPacket;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class OpenRedPacketProtocol extends BaseProtocol {

    public interface OpenRedPacketCallback extends ResponseListener<OpenRedPacket> {
    }
    
    public OpenRedPacketProtocol(Context context) {
        super(context);
    }

    /**
     * The red packet and activity ids are ints while playerId is a long. All three are sent as
     * given, with no range or sign check.
     */
    public void openRedPacket(long playerId, int redPacketId, int activityId, final OpenRedPacketCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        putParam("redPacketId", Integer.valueOf(redPacketId));
        putParam("activityId", Integer.valueOf(activityId));
        ConfigKey configKey = KtvUrlConfigKeys.openRedPacketUrl;
        super.requestWithCallback(configKey,
                ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<OpenRedPacket>(OpenRedPacket.class) {

                    @Override
                    public void onSuccess(OpenRedPacket result, boolean fromCache) {
                        // The null check makes listening optional. The fromCache flag is dropped.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          String errorMessage,
                                          ProtocolError error) {
                        // Status code, message and ProtocolError reach the caller unchanged.
                        if (callback != null) {
                            callback.onFailure(statusCode, errorMessage, error);
                        }
                    }
                },
                callback);
    }
}
