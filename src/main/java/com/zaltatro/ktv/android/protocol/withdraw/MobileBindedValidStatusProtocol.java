/*
 * Checks a player's mobile number against the endpoint keyed by validMobileOkUrl and returns a
 * MobileBindedValidStatus through a listener. Player id and number are staged with putParam before
 * the request is issued. Unlike its sibling protocols, the failure path rewrites the message for
 * error code 1001 before passing it on. Every other code and message reaches the listener
 * untouched.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.MobileBindedValidStatus;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class MobileBindedValidStatusProtocol extends BaseProtocol {

    public MobileBindedValidStatusProtocol(Context context) {
        super(context);
    }

    /**
     * mobileNum is sent as a String without any local check, so a malformed number is only caught
     * by the failure path below.
     */
    public void requestMobileBindedValidStatus(final long playerId, final String mobileNum, final MobileBindedValidStatusCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        putParam("mobileNum", mobileNum);
        ConfigKey keys = KtvUrlConfigKeys.validMobileOkUrl;
        String url = ConfigUrls.getUrl(keys);
        super.requestWithCallback(keys, url, new ResponseHandler<MobileBindedValidStatus>(MobileBindedValidStatus.class) {
            @Override
            public void onSuccess(MobileBindedValidStatus data, boolean isCache) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            // The message rewrite sits inside the null check, so nothing is altered when no
            // callback was given.
            @Override
            public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                if (callback != null) {
                    // For code 1001 the incoming message is replaced by a fixed Chinese prompt
                    // asking the user to enter a valid mobile number. For example, a failure of
                    // (1001, any text) reaches the listener with that prompt plus the same code
                    // and ProtocolError.
                    if (errorCode == 1001) {
                        error = "请填写有效的手机号";
                    }
                    callback.onFailure(errorCode, error, protocolError);
                }
            }
        }, callback);
    }

    public interface MobileBindedValidStatusCallback extends ResponseListener<MobileBindedValidStatus> {
    }
}
