/*
 * Sends a playerIds string to the kingsPlayerBatchGetAge endpoint and passes the raw response body
 * as a String to a Callback2. fetchPlayers resolves the URL with ConfigUrls.getUrlS rather than
 * getApiUrl. It then wraps the callback in a handler that routes success through handleBody. Both
 * protocol hooks are overridden to true.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class PlayerIdsProtocol extends SignedProtocol {

    public interface Callback2 extends ResponseListener<String> {

    }

    public PlayerIdsProtocol(Context context) {
        super(context);
    }

    public void fetchPlayers(String playerIds, final Callback2 callback) {
        ConfigKey key = KtvConfigKeys.kingsPlayerBatchGetAge;
        // The caller's string is sent as a single parameter with no splitting or validation here.
        putParam("playerIds", (Object) playerIds);
        String url = ConfigUrls.getUrlS(key);
        ResponseHandler<String> handler = new ResponseHandler<String>(String.class) {

            @Override
            public void onSuccess(String observable, boolean isCacheData) {
                // Delegates to handleBody, which drops isCacheData and hands the unparsed body to
                // the callback.
                handleBody(observable, isCacheData);
            }

            // Declared only on the anonymous handler, so just onSuccess above can reach it.
            public void handleBody(String body, boolean isCacheData) {
                if (callback != null) {
                    callback.onSuccess(body);
                }
            }

            @Override
            public void onFailure(int requestId, String srvCode, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(requestId, srvCode, error);
                }
            }
        };
        super.requestWithCallback(key, url, handler, callback);
    }

    /**
     * Answers true to needsCache; a cached body goes through handleBody like a fresh one.
     */
    @Override
    protected boolean needsCache() {
        return true;
    }

    /**
     * Answers true to the isSilentError hook for this lookup.
     */
    @Override
    protected boolean isSilentError() {
        return true;
    }
}
