/*
 * Queries the forbidden state of one player in a star room through forbiddenStateUrl. The parsed
 * StarForbiddenState, or the error, goes to an optional callback. It is built on LegacyRoomRequest
 * created with 1 and answers false to needsCache.
 */
package com.zaltatro.ktv.android.kroom.star.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.StarForbiddenState;
import com.zaltatro.ktv.android.kroom.request.base.LegacyRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class StarForbiddenRequest extends LegacyRoomRequest {

    public StarForbiddenRequest(Context context) {
        super(context, 1);
    }

    public void requestForbiddenState(long playerId, long starId, StarForbiddenCallback callback) {
        // Both ids are sent as longs, while some other requests here send room_id as a string.
        putParam("player_id", playerId);
        putParam("room_id", starId);
        ConfigKey key = KtvUrlConfigKeys.forbiddenStateUrl;
        super.request2(key, ConfigUrls.getBaseUrl(key), new ResponseHandler<StarForbiddenState>(StarForbiddenState.class) {
            @Override
            public void onSuccess(StarForbiddenState state, boolean b) {
                // A null callback drops the state quietly; onFailure follows the same rule.
                if (callback != null) {
                    callback.onSuccess(state);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError protocolError) {
                if (callback != null) {
                    callback.onFailure(code, msg, protocolError);
                }
            }

        });
    }

    /**
     * Answers false to the base class's needsCache query for this request.
     */
    @Override
    protected boolean needsCache() {
        return false;
    }

    /**
     * Adds no members; it only fixes the result type to StarForbiddenState.
     */
    public interface StarForbiddenCallback extends ResponseListener<StarForbiddenState> {

    }

}
