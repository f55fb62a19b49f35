/*
 * Asks the endpoint keyed by saveByMobileUrl to issue a verification code for a player's mobile
 * number, and reports the parsed GetVerificationCodeResult to a listener. The player id and number
 * are staged with putParam and the URL is resolved from the config key. An anonymous
 * ResponseHandler then maps the reply to the result class. Both outcomes are forwarded only when a
 * callback is supplied.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.GetVerificationCodeResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class GetVerificationCodeProtocol extends BaseProtocol {

    public GetVerificationCodeProtocol(Context context) {
        super(context);
    }

    /**
     * mobileNum is a String sent as given, and no format or emptiness check is made before the
     * request.
     */
    public void requestGetVerificationCode(final long playerId, final String mobileNum, final GetVerificationCodeCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        putParam("mobileNum", mobileNum);
        // The same key object both resolves the URL and is passed as the first argument of the
        // request.
        ConfigKey keys = KtvUrlConfigKeys.saveByMobileUrl;
        String url = ConfigUrls.getUrl(keys);
        super.requestWithCallback(keys, url, new ResponseHandler<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
            @Override
            public void onSuccess(GetVerificationCodeResult data, boolean isCache) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                if (callback != null) {
                    callback.onFailure(errorCode, error, protocolError);
                }
            }
        }, callback);
    }

    /**
     * Marker interface binding the listener to GetVerificationCodeResult, with no extra methods.
     */
    public interface GetVerificationCodeCallback extends ResponseListener<GetVerificationCodeResult> {
    }
}
