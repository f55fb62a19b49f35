/*
 * Asks the server to check the opus state for one player and passes the CheckOpusResult to the
 * caller. checkOpus puts only playerId and resolves the URL from KtvConfigKeys.checkOpusUrl
 * through getApiUrl. It then calls requestWithCallback with a handler that forwards success or
 * failure to an optional CheckOpusCallback, and it also passes that callback as the last argument.
 */
package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.CheckOpusResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class CheckOpusProtocol extends BaseProtocol {

    public interface CheckOpusCallback extends ResponseListener<CheckOpusResult> {
    }

    public CheckOpusProtocol(Context context) {
        super(context);
    }

    /**
     * playerId is sent exactly as given. Unlike the feedback request, it is not read from
     * GlobalUser.
     */
    public void checkOpus(long playerId, final CheckOpusCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        ConfigKey configKey = KtvConfigKeys.checkOpusUrl;
        super.requestWithCallback(configKey,
                ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<CheckOpusResult>(CheckOpusResult.class) {

                    @Override
                    public void onSuccess(CheckOpusResult result, boolean fromCache) {
                        // The null check lets callers fire the request without listening. The
                        // fromCache flag is not passed on.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(statusCode, errorMessage, error);
                        }
                    }
                },
                callback);
    }
}
