/*
 * Requests an authorization signature for a player from the URL keyed by hikeAlipayPageUrl and
 * delivers the parsed AlipayAuthSign to a listener. Only the player id is staged with putParam
 * before the call. Success and failure both pass straight through to the callback when one is
 * given, and the cache flag on success is discarded.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.AlipayAuthSign;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/***
 * 获取支付宝签名
 */
public class AlipayAuthSignProtocol extends BaseProtocol {

    public AlipayAuthSignProtocol(Context context) {
        super(context);
    }

    /**
     * The handler guards against a null callback, but the callback is still handed to
     * requestWithCallback as its last argument.
     */
    public void requestAlipayAuthSign(final long playerId, final AlipayAuthSignCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        ConfigKey keys = KtvUrlConfigKeys.hikeAlipayPageUrl;
        String url = ConfigUrls.getUrl(keys);
        super.requestWithCallback(keys, url, new ResponseHandler<AlipayAuthSign>(AlipayAuthSign.class) {
            @Override
            public void onSuccess(AlipayAuthSign data, boolean isCache) {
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
     * Marker interface fixing the listener's payload type to AlipayAuthSign. It adds no methods of
     * its own.
     */
    public interface AlipayAuthSignCallback extends ResponseListener<AlipayAuthSign> {
    }
}
