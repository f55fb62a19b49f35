/*
 * Requests a player's gift warehouse and relays the parsed GiftStorageList to a Callback.
 * playerId, giftSource and pageSize are staged. The endpoint comes from the giftWarehouseListUrl
 * config key. A handler forwards each outcome to the callback, which may be null.
 */
package com.zaltatro.ktv.android.protocol.gift;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.gift.GiftStorageList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 我的礼物（仓库）
 */
public class GiftStorageProtocol extends BaseProtocol {
    public GiftStorageProtocol(Context context) {
        super(context);
    }

    /**
     * No page number is sent, only pageSize, so every call asks for the same slice as far as these
     * parameters go.
     */
    public void requestGiftStorage(long playerId, int giftSource, int pageSize, final Callback callback) {
        putParam("playerId", playerId);
        putParam("giftSource", giftSource);
        putParam("pageSize", pageSize);


        // The key is resolved after the parameters are staged; the order matters only in that both
        // happen before requestWithCallback.
        ConfigKey configKey = KtvUrlConfigKeys.giftWarehouseListUrl;
        String url = ConfigUrls.getApiUrl(configKey);
        super.requestWithCallback(configKey, url,
                new ResponseHandler<GiftStorageList>(GiftStorageList.class) {

                    // fromCache is discarded.
                    @Override
                    public void onSuccess(GiftStorageList result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage,
                                          ProtocolError errorType) {
                        // Failures reach the caller with their original code, message and
                        // ProtocolError.
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMessage, errorType);
                        }
                    }
                }, callback);
    }

    /**
     * Adds no methods of its own; it binds ResponseListener to GiftStorageList.
     */
    public interface Callback extends ResponseListener<GiftStorageList> {

    }
}
