/*
 * Binds a mobile number to a player and delivers the parsed SaveMobilePhoneResult to a listener.
 * It sends the number, a verification code and an encrypted device label to the URL keyed by
 * saveMobilePhoneUrl. The device label is read through CommonUtils, encrypted with a StringCipher
 * instance using the utf-8 charset name, and staged as imeiStr alongside the other parameters.
 * Every parameter is staged before requestWithCallback runs, and the handler forwards both
 * outcomes to the callback when one exists.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.dto.sing.withdraw.SaveMobilePhoneResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/***
 * 绑定手机号
 */
public class SaveMobilePhoneProtocol extends BaseProtocol {

    private Context localContext;

    public SaveMobilePhoneProtocol(Context context) {
        super(context);
        localContext = context;
    }

    public void requestSaveMobilePhone(final long playerId, final long phoneNum, final String validNum, final SaveMobilePhoneCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        // phoneNum is boxed as a Long, unlike the String mobileNum used by the verification-code
        // requests. A number with leading zeros would already have lost them when the caller
        // converted it to long.
        putParam("phoneNum", Long.valueOf(phoneNum));
        putParam("validNum", validNum);
        StringCipher stringCipher = new StringCipher();
        // Encrypts the label from CommonUtils.getDeviceLabel with the two-argument instance form
        // of encrypt and the utf-8 charset name. The password requests use the static one-argument
        // form instead. The context read here is the one inherited from the base class.
        String encrypt = stringCipher.encrypt(CommonUtils.getDeviceLabel(context), "utf-8");
        // The encrypted label is staged under imeiStr, the same key MobileValidStatusProtocol uses
        // for its caller-supplied device string.
        putParam("imeiStr", encrypt);
        ConfigKey keys = KtvUrlConfigKeys.saveMobilePhoneUrl;
        String url = ConfigUrls.getUrl(keys);
        super.requestWithCallback(keys, url, new ResponseHandler<SaveMobilePhoneResult>(SaveMobilePhoneResult.class) {
            @Override
            public void onSuccess(SaveMobilePhoneResult data, boolean isCache) {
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

    public interface SaveMobilePhoneCallback extends ResponseListener<SaveMobilePhoneResult> {
    }
}
