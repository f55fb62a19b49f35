/*
 * Sends one bounty signup request for a player and records the failure code, so callers can read
 * it after the request ends. requestBountySignup clears both codes and builds a handler that
 * forwards success and failure to the optional callback. Its onFailureCode sorts a state -14
 * failure into the server code or the network code, then lets the base handler continue. Read the
 * getters only after a request has finished, because the next request resets both codes to 0.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.BountySignup;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class BountySignupProtocol extends BaseProtocol {
    /**
     * @return the serverErrorCode
     */
    public int getServerErrorCode() {
        // Holds 0 unless the latest request's failure was sorted into a server code by
        // onFailureCode.
        return serverErrorCode;
    }

    /**
     * @return the networkErrorCode
     */
    public int getNetworkErrorCode() {
        return networkErrorCode;
    }

    /**
     * Server-side failure code of the latest request, where 0 means none was recorded. A code that
     * KingPkHelper accepts as ignorable is stored minus 1000000, so 1000123 would be kept as 123.
     */
    private int serverErrorCode;
    /**
     * Network-side failure code of the latest request, stored unchanged, where 0 means none was
     * recorded.
     */
    private int networkErrorCode;

    public BountySignupProtocol(Context context) {
        super(context);
    }

    public void requestBountySignup(long userId, BountySignupCallback callback) {
        ConfigKey key = KtvUrlConfigKeys.bountySignupUrl;
        putParam("playerId", userId);
        String url = ConfigUrls.getApiUrl(key);
        // Both codes are reset before the request starts, so a code left by an earlier call is not
        // read as this call's failure.
        serverErrorCode = 0;
        networkErrorCode = 0;
        ResponseHandler<BountySignup> handler = new ResponseHandler<BountySignup>(BountySignup.class) {
            @Override
            public void onSuccess(BountySignup response, boolean isCache) {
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

            @Override
            public void onFailureCode(int state, String msg, ProtocolError error, int fail_code) {
                // Only failures with state -14 are sorted. Fail codes 200, 206 and 0 are never
                // kept as server codes, so serverErrorCode stays 0 for them.
                if (state == -14 && error == ProtocolError.server) {
                    if (KingPkHelper.isIgnorableErrorCode(fail_code)) {
                        serverErrorCode = fail_code - 1000000;
                    } else if (fail_code != 200 && fail_code != 206 && fail_code != 0) {
                        serverErrorCode = fail_code;
                    }
                } else if (state == -14 && error == ProtocolError.network){
                    networkErrorCode = fail_code;
                }
                // The base handler is called after recording the code, so its normal failure flow
                // still runs.
                super.onFailureCode(state, msg, error, fail_code);
            }
        };
        handler.setStatusCode(1);
        super.requestWithCallback(key, url, handler, callback);
    }

    public interface BountySignupCallback extends ResponseListener<BountySignup> {

    }
}
