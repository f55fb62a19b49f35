/*
 * Loads a player's remark list. requestPlayerRemarks sends a single type parameter to the URL
 * stored under playerRemarkListUrl, resolved through getApiUrl. The parsed PlayerRemarkList or the
 * error then goes to the callback.
 */
package com.zaltatro.ktv.android.protocol.player2;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.PlayerRemarkList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 玩家备注列表
 */
public class PlayerRemarkListProtocol extends BaseProtocol {

    public PlayerRemarkListProtocol(Context applicationContext) {
        super(applicationContext);
    }

    /**
     * 获取玩家备注列表
     */
    public void requestPlayerRemarks(int requestType, Callback callback) {

        // requestType is sent under the key type. Its range is not checked here, so any int
        // reaches the server unchanged.
        putParam("type", requestType);
        ConfigKey configKey = KtvUrlConfigKeys.playerRemarkListUrl;
        String reqUrl = ConfigUrls.getApiUrl(configKey);

        // Success passes the PlayerRemarkList on and discards isFromCache. With a null callback,
        // both success and failure are ignored.
        super.requestWithCallback(configKey, reqUrl, new ResponseHandler<PlayerRemarkList>(PlayerRemarkList.class) {

            @Override
            public void onSuccess(PlayerRemarkList playerRemarkList, boolean isFromCache) {
                if (callback != null) {
                    callback.onSuccess(playerRemarkList);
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
     * The listener type is fixed to PlayerRemarkList so it matches the handler's parse class.
     */
    public interface Callback extends
            com.zaltatro.ktv.android.protocol.base.ResponseListener<PlayerRemarkList> {
    }

}
