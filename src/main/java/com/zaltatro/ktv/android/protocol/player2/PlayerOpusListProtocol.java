/*
 * Sends one request that links a work id to a list of player ids on behalf of a player.
 * requestPlayerOpusList puts all three values as parameters, reads the URL stored under
 * inviteOpusChorusUrl, and relays the untyped response or the error to the callback.
 */
package com.zaltatro.ktv.android.protocol.player2;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

import java.util.List;

public class PlayerOpusListProtocol extends BaseProtocol {


    public PlayerOpusListProtocol(Context applicationContext) {
        super(applicationContext);
    }

    public void requestPlayerOpusList(long playerId, long opusId, List<Long> playerIdList, Callback callback) {

        putParam("playerId", playerId);
        putParam("opusId", opusId);
        putParam("playerIdList", playerIdList);
        ConfigKey configKey = KtvUrlConfigKeys.inviteOpusChorusUrl;
        // This endpoint is read through ConfigUrls.getUrl rather than getApiUrl, which the
        // name-check and remark requests use. Keep this choice when changing the key.
        String reqUrl = ConfigUrls.getUrl(configKey);
        // The body is parsed as plain Object, so callers get no typed fields. Success forwards it
        // without isFromCache, and a null callback silently discards both outcomes.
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

    /**
     * Callback fixes the listener's result type to Object to match the handler above.
     */
    public interface Callback extends
            com.zaltatro.ktv.android.protocol.base.ResponseListener<Object> {
    }

}
