/*
 * Requests a player's fan contribution list from the endpoint behind fansContributionListUrl and
 * relays the parsed WithdrawFansList or the failure status, message and error kind to an optional
 * callback.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.WithdrawFansList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class WithdrawFansListProtocol extends BaseProtocol {

    public void getWithdrawFansList(long playerId, final WithdrawFansListCallback callback) {
        // The player id is the only parameter; there is no paging for this list.
        putParam("playerId", playerId);

        ConfigKey key = KtvUrlConfigKeys.fansContributionListUrl;
        // The caller's callback goes to requestWithCallback besides the handler, which drops
        // fromCache and skips a null callback.
        super.requestWithCallback(key, ConfigUrls.getUrlF(key), new ResponseHandler<WithdrawFansList>(WithdrawFansList.class) {

            @Override
            public void onSuccess(WithdrawFansList data, boolean fromCache) {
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
     * Only fixes the result type to WithdrawFansList.
     */
    public interface WithdrawFansListCallback extends ResponseListener<WithdrawFansList> {
    }

    public WithdrawFansListProtocol(Context context) {
        super(context);
    }
}
