/*
 * Sends a player id, an amount, a password and the imeiStr value to the endpoint behind
 * changeKcoinNowUrl, and relays the parsed ExchangeCBInfo or the failure to an optional callback.
 * Parameters are staged before the URL is resolved and the request is made in one call.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.ExchangeCBInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * @类说明：兑换魂币
 */
public class ExchangeCoinProtocol extends BaseProtocol {

    public void exchangeCoin(long playerId, int num, String password, String imeiStr, final ExchangeCoinCallback callback) {
        putParam("playerId", playerId);
        // num is sent as given; no lower or upper bound is enforced here, so zero or negative
        // values reach the server.
        putParam("num", num);
        putParam("password", (Object) password);
        putParam("imeiStr", (Object) imeiStr);

        ConfigKey key = KtvUrlConfigKeys.changeKcoinNowUrl;
        // The caller's callback goes to requestWithCallback alongside the handler, which drops
        // fromCache and skips a null callback.
        super.requestWithCallback(key, ConfigUrls.getUrlI(key), new ResponseHandler<ExchangeCBInfo>(ExchangeCBInfo.class) {

            @Override
            public void onSuccess(ExchangeCBInfo data, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int status, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(status, msg, error);
                }
            }
        }, callback);
    }

    /**
     * Only fixes the result type to ExchangeCBInfo.
     */
    public interface ExchangeCoinCallback extends ResponseListener<ExchangeCBInfo> {
    }

    public ExchangeCoinProtocol(Context context) {
        super(context);
    }
}
