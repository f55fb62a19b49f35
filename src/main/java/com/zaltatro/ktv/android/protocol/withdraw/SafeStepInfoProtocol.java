/*
 * Fetches a player's SafeStepInfo and hands it to a listener. The typed entry point forwards to a
 * general one that accepts any ResponseListener of SafeStepInfo, stages the player id and issues
 * the request. The URL comes from ConfigUrls.getSafeStepUrl instead of the getUrl resolver most
 * sibling classes use.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.SafeStepInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class SafeStepInfoProtocol extends BaseProtocol {

    public SafeStepInfoProtocol(Context context) {
        super(context);
    }

    /**
     * Delegates with the same player id and callback, so both entry points share one request path.
     */
    public void requestSafeStepInfo(final long playerId, final SafeStepInfoCallback callback) {
        requestSafeStepInfoWithCallback(playerId, (ResponseListener) callback);
    }

    /**
     * Accepts any SafeStepInfo listener, letting callers that do not implement
     * SafeStepInfoCallback use the same request.
     */
    public void requestSafeStepInfoWithCallback(long playerId, final ResponseListener<SafeStepInfo> callback) {
        putParam("playerId", Long.valueOf(playerId));
        ConfigKey keys = KtvUrlConfigKeys.safeStepUrl;
        // The safe-step URL is resolved through its own ConfigUrls method, so it may follow
        // different rules from the getUrl lookup.
        String url = ConfigUrls.getSafeStepUrl(keys);
        super.requestWithCallback(keys, url, new ResponseHandler<SafeStepInfo>(SafeStepInfo.class) {
            // The cache flag is dropped here, so cached and fresh SafeStepInfo look identical to
            // the listener.
            @Override
            public void onSuccess(SafeStepInfo data, boolean isCache) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                if (callback != null) {
                    callback.onFailure(errorCode, error, protocolError);
                }
            }
        }, callback);
    }

    public interface SafeStepInfoCallback extends ResponseListener<SafeStepInfo> {
    }
}
