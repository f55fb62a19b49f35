/*
 * Queries a player's match state from a service URL and hands the parsed MatchState to the caller.
 * The player id is added as a param before requestWithCallback runs. The anonymous handler relays
 * success and failure to the callback only when it is non-null, and the same callback is given to
 * the base call as its last argument.
 */
package com.zaltatro.ktv.android.protocol.match;

import android.content.Context;

import com.zaltatro.dto.sing.match.MatchState;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class MatchStateProtocol extends BaseProtocol {

    public interface MatchStateCallback extends ResponseListener<MatchState> {
    }

    public MatchStateProtocol(Context context) {
        super(context);
    }

    public void requestMatchState(long playerId, final MatchStateCallback matchStateCallback) {
        putParam("playerId", Long.valueOf(playerId));
        // The URL key comes from KtvUrlConfigKeys rather than KtvConfigKeys. The onSuccess flag is
        // dropped.
        super.requestWithCallback(KtvUrlConfigKeys.competitorStateUrl, ConfigUrls.getServiceUrl(KtvUrlConfigKeys.competitorStateUrl), new ResponseHandler<MatchState>(MatchState.class) {
            @Override
            public void onSuccess(MatchState matchState, boolean flag) {
                if (matchStateCallback != null) {
                    matchStateCallback.onSuccess(matchState);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                if (matchStateCallback != null) {
                    matchStateCallback.onFailure(errorCode, errorMessage, protocolError);
                }
            }
        }, matchStateCallback);
    }
}
