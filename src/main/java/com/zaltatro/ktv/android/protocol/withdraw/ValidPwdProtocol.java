/*
 * Confirms a player's identity by sending an encrypted password to the URL keyed by validPwdUrl,
 * and reports the parsed ValidPwdResult to a listener. The value goes through the static
 * StringCipher.encrypt before putParam, in the same way as SavePwdProtocol. Success and failure go
 * straight to the callback if present, and the cache flag is dropped.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.dto.sing.withdraw.ValidPwdResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 身份确认操作
 */
public class ValidPwdProtocol extends BaseProtocol {

    public ValidPwdProtocol(Context context) {
        super(context);
    }

    public void requestValidPwd(final long playerId, final String original, final ValidPwdCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        // The value is sent under the key original, and only its encrypted form is staged.
        putParam("original", StringCipher.encrypt(original));
        ConfigKey keys = KtvUrlConfigKeys.validPwdUrl;
        String url = ConfigUrls.getUrl(keys);
        super.requestWithCallback(keys, url, new ResponseHandler<ValidPwdResult>(ValidPwdResult.class) {
            @Override
            public void onSuccess(ValidPwdResult data, boolean isCache) {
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

    public interface ValidPwdCallback extends ResponseListener<ValidPwdResult> {
    }
}
