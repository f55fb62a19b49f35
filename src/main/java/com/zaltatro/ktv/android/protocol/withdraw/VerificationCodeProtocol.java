/*
 * Requests a verification code for a player from the endpoint behind changeByMobileUrl, passing a
 * validType value, and relays the parsed GetVerificationCodeResult or the failure to an optional
 * callback.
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

/**
 * @类说明：获取验证码
 */
public class VerificationCodeProtocol extends BaseProtocol {

    public void getVerificationCode(long playerId, int validType, final VerificationCodeCallback callback) {
        putParam("playerId", playerId);
        // validType is sent under the key type and is not checked here, so the server decides
        // which values it accepts.
        putParam("type", validType);

        ConfigKey key = KtvUrlConfigKeys.changeByMobileUrl;
        // The caller's callback is handed to requestWithCallback as well as the handler, which
        // drops fromCache and ignores a null callback.
        super.requestWithCallback(key, ConfigUrls.getUrlI(key), new ResponseHandler<GetVerificationCodeResult>(GetVerificationCodeResult.class) {

            @Override
            public void onSuccess(GetVerificationCodeResult data, boolean fromCache) {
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
     * Only fixes the result type to GetVerificationCodeResult.
     */
    public interface VerificationCodeCallback extends ResponseListener<GetVerificationCodeResult> {
    }

    public VerificationCodeProtocol(Context context) {
        super(context);
    }
}
