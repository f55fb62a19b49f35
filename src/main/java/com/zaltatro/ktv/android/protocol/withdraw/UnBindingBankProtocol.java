/*
 * Removes the bank card bound to a player by calling the endpoint keyed by
 * withdrawUnbindingBankCardUrl, and delivers the parsed UnBindingBankResult to a listener. Besides
 * the player id, it reads the device label through CommonUtils. It encrypts that label with a
 * fresh StringCipher using the utf-8 charset name and stages it as imeiStr. Parameters are staged
 * first, then the URL is resolved and the request issued.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.dto.sing.withdraw.UnBindingBankResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 解除银行卡绑定
 */
public class UnBindingBankProtocol extends BaseProtocol {

    public UnBindingBankProtocol(Context context) {
        super(context);
    }

    /**
     * No card identifier is taken. The request carries only the player id and the encrypted device
     * label.
     */
    public void requestUnBindingBank(final long playerId, final UnBindingBankCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        StringCipher stringCipher = new StringCipher();
        // Uses the same device-label encryption as the mobile-binding and Alipay unbinding
        // requests. context is the field inherited from the base class.
        String encrypt = stringCipher.encrypt(CommonUtils.getDeviceLabel(context), "utf-8");
        putParam("imeiStr", encrypt);
        ConfigKey keys = KtvUrlConfigKeys.withdrawUnbindingBankCardUrl;
        String url = ConfigUrls.getUrl(keys);
        // Both handler methods check the callback for null, so passing none simply discards the
        // outcome.
        super.requestWithCallback(keys, url, new ResponseHandler<UnBindingBankResult>(UnBindingBankResult.class) {
            @Override
            public void onSuccess(UnBindingBankResult data, boolean isCache) {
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

    public interface UnBindingBankCallback extends ResponseListener<UnBindingBankResult> {
    }
}
