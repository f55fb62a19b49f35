/*
 * Requests a player's coin balance from the kcoinBalanceUrl endpoint and relays the parsed
 * MyProperty to a Callback. playerId is the only parameter sent. The anonymous handler forwards
 * each outcome, and a null callback just means the result is discarded.
 */
package com.zaltatro.ktv.android.protocol.gift;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.gift.MyProperty;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * Holds no state of its own; each call stages its parameter and sends one request.
 */
public class MyPropertyProtocol extends BaseProtocol {
    public MyPropertyProtocol(Context context) {
        super(context);
    }

    /**
     * The callback may be null; both branches check for it.
     */
    public void requestMyProperty(long playerId, final Callback callback) {
        putParam("playerId", playerId);

        ConfigKey configKey = KtvUrlConfigKeys.kcoinBalanceUrl;
        String url = ConfigUrls.getApiUrl(configKey);
        super.requestWithCallback(configKey, url,
                new ResponseHandler<MyProperty>(MyProperty.class) {

                    // fromCache is ignored, so the caller sees cached and fresh balances alike.
                    @Override
                    public void onSuccess(MyProperty result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage,
                                          ProtocolError errorType) {
                        // Failures pass through with the same code, message and ProtocolError.
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMessage, errorType);
                        }
                    }
                }, callback);
    }

    /**
     * Adds no methods of its own; it binds ResponseListener to MyProperty.
     */
    public interface Callback extends ResponseListener<MyProperty> {

    }
}
