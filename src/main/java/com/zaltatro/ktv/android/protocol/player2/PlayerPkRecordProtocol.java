/*
 * Fetches a player's PK record for one event. requestPkRecord sends the player id, event type and
 * event context as parameters. It resolves the URL stored under friendEventShareUrl through
 * getApiUrl, parses the reply into PlayerPkRecordInfo, and forwards that or the error to the
 * callback.
 */
package com.zaltatro.ktv.android.protocol.player2;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.event.PlayerPkRecordInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 玩家PK详情
 */
public class PlayerPkRecordProtocol extends BaseProtocol {

    public PlayerPkRecordProtocol(Context applicationContext) {
        super(applicationContext);
    }

    /**
     * 获取玩家PK详情
     * @param playerId 玩家ID
     */
    public void requestPkRecord(long playerId, int eventType, String eventContext, Callback callback) {

        // The parameter name here is the lower-case playerid, not the playerId used by the other
        // requests. The server receives exactly this spelling.
        putParam("playerid", playerId);
        putParam("eventType", eventType);
        // The cast to Object routes the String to the Object overload of putParam. A null
        // eventContext is passed through without any check.
        putParam("eventContext", (Object) eventContext);

        ConfigKey configKey = KtvUrlConfigKeys.friendEventShareUrl;
        String reqUrl = ConfigUrls.getApiUrl(configKey);

        // The handler only unwraps. It drops isFromCache and skips delivery when callback is null.
        // The callback is also handed to the base request as its last argument.
        super.requestWithCallback(configKey, reqUrl, new ResponseHandler<PlayerPkRecordInfo>(PlayerPkRecordInfo.class) {

            @Override
            public void onSuccess(PlayerPkRecordInfo playerPkRecordInfo, boolean isFromCache) {
                if (callback != null) {
                    callback.onSuccess(playerPkRecordInfo);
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
     * Binds the shared listener interface to PlayerPkRecordInfo.
     */
    public interface Callback extends
            com.zaltatro.ktv.android.protocol.base.ResponseListener<PlayerPkRecordInfo> {
    }

}
