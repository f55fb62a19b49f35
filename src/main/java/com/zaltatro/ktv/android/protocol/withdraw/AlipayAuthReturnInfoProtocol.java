/*
 * Sends an Alipay authorization code and a player id to the URL resolved from the
 * returnAlipayInfoUrl key, then hands the parsed AlipayAuthReturnInfoResult to a caller's
 * listener. Both values are staged with putParam before requestWithCallback is issued, so they
 * must be set first. An anonymous ResponseHandler parses the reply into the result class and
 * forwards success or failure to the callback.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.AlipayAuthReturnInfoResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/***
 * 支付宝授权回调接口
 */
public class AlipayAuthReturnInfoProtocol extends BaseProtocol {

    public AlipayAuthReturnInfoProtocol(Context context) {
        super(context);
    }

    /**
     * auth_code is forwarded unchanged. Both handler branches tolerate a null callback, in which
     * case the outcome is dropped.
     */
    public void requestAlipayAuthReturnInfo(final long playerId, final String auth_code, final AlipayAuthReturnInfoCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        putParam("auth_code", auth_code);
        ConfigKey keys = KtvUrlConfigKeys.returnAlipayInfoUrl;
        String url = ConfigUrls.getUrl(keys);
        // The listener is used twice: once captured by the handler and once passed as the final
        // argument of requestWithCallback.
        super.requestWithCallback(keys, url, new ResponseHandler<AlipayAuthReturnInfoResult>(AlipayAuthReturnInfoResult.class) {
            // The isCache flag is not forwarded, so the listener cannot tell cached data from a
            // fresh reply.
            @Override
            public void onSuccess(AlipayAuthReturnInfoResult data, boolean isCache) {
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
     * Marker interface that fixes the listener's payload to AlipayAuthReturnInfoResult and adds no
     * methods.
     */
    public interface AlipayAuthReturnInfoCallback extends ResponseListener<AlipayAuthReturnInfoResult> {
    }
}
