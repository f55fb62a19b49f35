/*
 * Sends a message that shares a work with a target player. requestTargetOpus puts the sender id,
 * target id and work id as parameters, posts them to the URL stored under shareOpusMessageUrl, and
 * relays the untyped reply or the error to the callback.
 */
package com.zaltatro.ktv.android.protocol.player2;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

public class PlayerTargetOpusProtocol extends BaseProtocol {


    public PlayerTargetOpusProtocol(Context applicationContext) {
        super(applicationContext);
    }

    public void requestTargetOpus(long playerId, long targetId, long opusId, Callback callback) {

        putParam("playerid", playerId);
        // The target id goes out under the key tragetid, exactly as spelled. Changing the spelling
        // changes the parameter the server receives.
        putParam("tragetid", targetId);
        putParam("opusId", opusId);
        ConfigKey configKey = KtvUrlConfigKeys.shareOpusMessageUrl;
        // This URL is resolved with getUrl, not getApiUrl.
        String reqUrl = ConfigUrls.getUrl(configKey);
        // The response is parsed as Object and forwarded as is. Failures pass the code, message
        // and ProtocolError through unchanged. Nothing is delivered when callback is null.
        super.requestWithCallback(configKey, reqUrl, new ResponseHandler<Object>(Object.class) {

            @Override
            public void onSuccess(Object object, boolean isFromCache) {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage, error);
                }
            }
        }, callback);
    }

    public interface Callback extends
            com.zaltatro.ktv.android.protocol.base.ResponseListener<Object> {
    }

}
