/*
 * Removes the Alipay account bound to a player through the endpoint keyed by
 * withdrawUnbundlingAlipayValidUrl, and returns the parsed UnbundlingAlipayResult to a listener.
 * The flow matches the bank-card unbinding request. It stages the player id, encrypts the device
 * label from CommonUtils with a new StringCipher instance and the utf-8 charset name, and stages
 * it as imeiStr. It then issues requestWithCallback. Both outcomes are forwarded only when a
 * callback is supplied.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.dto.sing.withdraw.UnbundlingAlipayResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/***
 * 解除支付宝账户绑定
 */
public class UnbundlingAlipayProtocol extends BaseProtocol {

    public UnbundlingAlipayProtocol(Context context) {
        super(context);
    }

    /**
     * Only the player id comes from the caller. The device label is gathered here from the
     * inherited context.
     */
    public void requestUnbundlingAlipay(final long playerId, final UnbundlingAlipayCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        StringCipher stringCipher = new StringCipher();
        String encrypt = stringCipher.encrypt(CommonUtils.getDeviceLabel(context), "utf-8");
        // Staged after playerId and before the request is issued, so it belongs to the same
        // parameter set.
        putParam("imeiStr", encrypt);
        ConfigKey keys = KtvUrlConfigKeys.withdrawUnbundlingAlipayValidUrl;
        String url = ConfigUrls.getUrl(keys);
        // The listener is passed both inside the handler and as the trailing argument, matching
        // the sibling withdraw requests.
        super.requestWithCallback(keys, url, new ResponseHandler<UnbundlingAlipayResult>(UnbundlingAlipayResult.class) {
            @Override
            public void onSuccess(UnbundlingAlipayResult data, boolean isCache) {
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

    public interface UnbundlingAlipayCallback extends ResponseListener<UnbundlingAlipayResult> {
    }
}
