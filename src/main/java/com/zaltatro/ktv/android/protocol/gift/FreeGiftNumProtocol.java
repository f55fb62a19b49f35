/*
 * Asks how many free gifts a player holds and passes the parsed FreeGiftNumList to a Callback.
 * playerId is the only parameter, and the endpoint comes from the freeGiftQueryUrl config key. The
 * response reaches the caller only through the anonymous handler's forwarding.
 */
package com.zaltatro.ktv.android.protocol.gift;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.gift.FreeGiftNumList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 查询免费礼物数量协议
 */
public class FreeGiftNumProtocol extends BaseProtocol {
    public FreeGiftNumProtocol(Context context) {
        super(context);
    }

    public void requestFreeGiftNum(long playerId, final Callback callback) {
        putParam("playerId", playerId);

        ConfigKey configKey = KtvUrlConfigKeys.freeGiftQueryUrl;
        String url = ConfigUrls.getApiUrl(configKey);
        // Uses request rather than requestWithCallback, so the callback is not handed to the base
        // class; the handler below is its only path.
        super.request(configKey, url,
                new ResponseHandler<FreeGiftNumList>(FreeGiftNumList.class) {

                    // fromCache is dropped; cached and fresh lists look the same to the caller.
                    @Override
                    public void onSuccess(FreeGiftNumList result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage,
                                          ProtocolError errorType) {
                        // Code, message and ProtocolError pass through unchanged when a callback
                        // exists.
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMessage, errorType);
                        }
                    }
                });
    }

    /**
     * Adds no methods of its own; it binds ResponseListener to FreeGiftNumList.
     */
    public interface Callback extends ResponseListener<FreeGiftNumList> {

    }
}
