/*
 * Loads a player's WithdrawInfo from the endpoint keyed by withdrawDetailPageUrl and delivers it
 * to a listener. Only the player id is staged before requestWithCallback is issued, with a
 * ResponseHandler that parses the reply into WithdrawInfo. Success and failure are each forwarded
 * only if a callback is supplied, and the cache flag from onSuccess is not passed on.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.WithdrawInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class WithdrawInfoProtocol2 extends BaseProtocol {

    public WithdrawInfoProtocol2(Context context) {
        super(context);
    }

    /**
     * The callback is handed to requestWithCallback a second time as the last argument, in
     * addition to being captured by the handler.
     */
    public void requestWithdrawInfo(final long playerId, final WithdrawInfoCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        ConfigKey keys = KtvUrlConfigKeys.withdrawDetailPageUrl;
        String url = ConfigUrls.getUrl(keys);
        super.requestWithCallback(keys, url, new ResponseHandler<WithdrawInfo>(WithdrawInfo.class) {
            // Cached and fresh WithdrawInfo reach the listener the same way, because isCache is
            // ignored.
            @Override
            public void onSuccess(WithdrawInfo data, boolean isCache) {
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

    public interface WithdrawInfoCallback extends ResponseListener<WithdrawInfo> {
    }
}
