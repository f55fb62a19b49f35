package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.RealNameAuthResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/***
 * 实名认证
 */
public class RealNameAuthProtocol extends BaseProtocol {

    public RealNameAuthProtocol(Context context) {
        super(context);
    }

    /**
     * certNo and name are passed to putParam unchanged. Empty or null values are not rejected
     * here.
     */
    public void requestRealNameAuth(final long playerId, final String certNo, final String name, final RealNameAuthCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        putParam("certNo", certNo);
        putParam("name", name);
        ConfigKey keys = KtvUrlConfigKeys.validRealNameUrl;
        String url = ConfigUrls.getUrl(keys);
        // This protocol calls request instead of requestWithCallback. So the callback reaches only
        // the wrapping handler and is not given to the base class directly.
        super.request(keys, url, new ResponseHandler<RealNameAuthResult>(RealNameAuthResult.class) {
            @Override
            public void onSuccess(RealNameAuthResult data, boolean isCache) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            // Failure details are forwarded as received, with no code-specific rewrite.
            @Override
            public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                if (callback != null) {
                    callback.onFailure(errorCode, error, protocolError);
                }
            }
        });
    }

    public interface RealNameAuthCallback extends ResponseListener<RealNameAuthResult> {
    }
}
