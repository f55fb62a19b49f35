/*
 * Requests the list of amounts offered for withdrawal to a player from the endpoint behind
 * knumListUrl, and relays the parsed WithDrawKNumList or the failure to an optional callback.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.WithDrawKNumList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * @类说明：获取提现清单里的金额列表
 */
public class WithdrawKNumListProtocol extends BaseProtocol {

    public void getWithdrawKNumList(long playerId, final WithdrawKNumListCallback callback) {
        // The player id is the only parameter staged.
        putParam("playerId", playerId);

        ConfigKey key = KtvUrlConfigKeys.knumListUrl;
        // The caller's callback is passed to requestWithCallback as well as the handler, which
        // drops fromCache and does nothing when callback is null.
        super.requestWithCallback(key, ConfigUrls.getUrlF(key), new ResponseHandler<WithDrawKNumList>(WithDrawKNumList.class) {

            @Override
            public void onSuccess(WithDrawKNumList data, boolean fromCache) {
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
     * Only fixes the result type to WithDrawKNumList.
     */
    public interface WithdrawKNumListCallback extends ResponseListener<WithDrawKNumList> {
    }

    public WithdrawKNumListProtocol(Context context) {
        super(context);
    }
}
