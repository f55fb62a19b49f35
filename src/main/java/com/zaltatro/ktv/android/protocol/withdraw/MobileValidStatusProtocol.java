/*
 * Submits a mobile-binding verification code, an integer type and a device string to the URL keyed
 * by validMobileUrl, and reports the parsed MobileValidStatus to a listener. All four values are
 * staged with putParam. The request is then issued with the callback both wrapped in a
 * ResponseHandler and passed directly. Results flow to the callback unchanged, except that the
 * cache flag is dropped.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.MobileValidStatus;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/***
 * 绑定手机验证码接口
 */
public class MobileValidStatusProtocol extends BaseProtocol {

    public MobileValidStatusProtocol(Context context) {
        super(context);
    }

    public void requestMobileValidStatus(final long playerId, final String validNum, final int type, final String imeiStr, final MobileValidStatusCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        putParam("validNum", validNum);
        // type is boxed to Integer and sent as received; no range check is made here.
        putParam("type", Integer.valueOf(type));
        // imeiStr is sent exactly as passed in. Unlike the save-phone and unbinding requests, this
        // class neither builds nor encrypts a device label itself.
        putParam("imeiStr", imeiStr);
        ConfigKey keys = KtvUrlConfigKeys.validMobileUrl;
        String url = ConfigUrls.getUrl(keys);
        super.requestWithCallback(keys, url, new ResponseHandler<MobileValidStatus>(MobileValidStatus.class) {
            @Override
            public void onSuccess(MobileValidStatus data, boolean isCache) {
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

    public interface MobileValidStatusCallback extends ResponseListener<MobileValidStatus> {
    }
}
