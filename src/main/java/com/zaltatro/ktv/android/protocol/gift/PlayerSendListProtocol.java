/*
 * Requests one page of the gifts sent to a player for an opus and passes the parsed PlayerSendList
 * to a Callback. opusId, page, pageSize and playerId are staged. The endpoint is then chosen by
 * comparing playerId with the logged-in id from GlobalUser. The handler forwards each outcome to
 * the callback when it is not null.
 */
package com.zaltatro.ktv.android.protocol.gift;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.gift.PlayerSendList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 获取赠送给用户的礼物列表协议
 */
public class PlayerSendListProtocol extends BaseProtocol {
    public PlayerSendListProtocol(Context context) {
        super(context);
    }

    /**
     * page and pageSize are sent as given, with no default or range applied here.
     */
    public void requestPlayerSendList(long opusId, long playerId, int page, int pageSize, final Callback callback) {

        putParam("opusId", opusId);
        putParam("page", page);
        putParam("pageSize", pageSize);
        putParam("playerId", playerId);
        // This non-CDN key is the default and is kept only when the ids match. For example, with a
        // logged-in id of 100, playerId 100 uses giftPlayerSendListUrl and playerId 200 uses
        // giftPlayerSendListCdnUrl.
        ConfigKey configKey = KtvUrlConfigKeys.giftPlayerSendListUrl;
        //自己的礼物走非cdn， 其它人的礼物走cdn
        if (GlobalUser.getPlayerId() != playerId)
            configKey = KtvUrlConfigKeys.giftPlayerSendListCdnUrl;
        // The URL is resolved after the key is final, so it always follows the comparison above.
        String url = ConfigUrls.getApiUrl(configKey);
        super.requestWithCallback(configKey, url,
                new ResponseHandler<PlayerSendList>(PlayerSendList.class) {

                    // fromCache is dropped.
                    @Override
                    public void onSuccess(PlayerSendList result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage,
                                          ProtocolError errorType) {
                        // Code, message and ProtocolError reach the caller unchanged.
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMessage, errorType);
                        }
                    }
                }, callback);
    }

    /**
     * Adds no methods of its own; it binds ResponseListener to PlayerSendList.
     */
    public interface Callback extends ResponseListener<PlayerSendList> {

    }
}
