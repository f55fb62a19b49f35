/*
 * Sets a player's payment password by sending the encrypted password and an integer flag to the
 * URL keyed by savePwdUrl. The parsed SavePwdResult is passed to a listener. The password goes
 * through the static StringCipher.encrypt before it is staged, so the plain text is never itself a
 * request parameter. The call then follows the common pattern: stage parameters, resolve the URL,
 * and issue requestWithCallback with a handler that forwards both outcomes.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.dto.sing.withdraw.SavePwdResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 设置支付密码
 */
public class SavePwdProtocol extends BaseProtocol {

    public SavePwdProtocol(Context context) {
        super(context);
    }

    public void requestSavePwd(final long playerId, final String password, final int isBinding, final SavePwdCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        // Encryption happens before putParam, so the parameter set holds only the cipher text
        // returned by StringCipher.encrypt.
        putParam("password", StringCipher.encrypt(password));
        // isBinding is sent under the parameter name type, not isBinding, and is forwarded without
        // a range check.
        putParam("type", Integer.valueOf(isBinding));
        ConfigKey keys = KtvUrlConfigKeys.savePwdUrl;
        String url = ConfigUrls.getUrl(keys);
        super.requestWithCallback(keys, url, new ResponseHandler<SavePwdResult>(SavePwdResult.class) {
            @Override
            public void onSuccess(SavePwdResult data, boolean isCache) {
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

    public interface SavePwdCallback extends ResponseListener<SavePwdResult> {
    }
}
