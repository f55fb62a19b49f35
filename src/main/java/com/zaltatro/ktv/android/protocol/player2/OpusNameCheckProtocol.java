/*
 * Asks the server to check a proposed work name. checkOpusName stores the player id and name as
 * parameters on the inherited protocol, resolves the endpoint from a config key through getApiUrl,
 * and gives the base class a handler that passes the parsed OpusNameCheckResult or the error to
 * the caller's callback.
 */
package com.zaltatro.ktv.android.protocol.player2;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.OpusNameCheckResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 作品名检测
 */
public class OpusNameCheckProtocol extends BaseProtocol {

    public OpusNameCheckProtocol(Context applicationContext) {
        super(applicationContext);
    }

    public void checkOpusName(long playerId, String opusName, Callback callback) {

        putParam("playerId", playerId);
        // The Object cast makes the compiler pick a putParam overload that takes Object instead of
        // any overload specific to String.
        putParam("opusName", (Object) opusName);
        ConfigKey configKey = KtvUrlConfigKeys.opusNameCheckUrl;
        String reqUrl = ConfigUrls.getApiUrl(configKey);

        // On success the isFromCache flag is dropped. Both outcomes are ignored when callback is
        // null. The same callback is also passed as the last argument to the base request.
        super.requestWithCallback(configKey, reqUrl, new ResponseHandler<OpusNameCheckResult>(OpusNameCheckResult.class) {

            @Override
            public void onSuccess(OpusNameCheckResult opusNameCheckResult, boolean isFromCache) {
                if (callback != null) {
                    callback.onSuccess(opusNameCheckResult);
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

    /**
     * Narrows ResponseListener to OpusNameCheckResult, so implementers receive onSuccess with that
     * type and onFailure with the code, message and ProtocolError.
     */
    public interface Callback extends
            com.zaltatro.ktv.android.protocol.base.ResponseListener<OpusNameCheckResult> {
    }

}
