/*
 * Requests one page of a player's exchange list from the endpoint behind userExchangeListUrl and
 * relays the parsed WithDrawExchangeList or the failure to an optional callback. Unlike the fans
 * and amount list requests it uses request, so the caller's callback is reached only through the
 * handler.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.WithDrawExchangeList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class WithdrawExchangeListProtocol extends BaseProtocol {

    public void getWithdrawExchangeList(long playerId, int page, int pageSize, final WithdrawExchangeListCallback callback) {
        putParam("playerId", playerId);
        putParam("page", page);
        // page and pageSize go to the server as given, with no range check here.
        putParam("pageSize", pageSize);

        ConfigKey key = KtvUrlConfigKeys.userExchangeListUrl;
        // The URL comes from getUrlF for this key.
        super.request(key, ConfigUrls.getUrlF(key), new ResponseHandler<WithDrawExchangeList>(WithDrawExchangeList.class) {

            @Override
            public void onSuccess(WithDrawExchangeList data, boolean fromCache) {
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
        });
    }

    /**
     * Only fixes the result type to WithDrawExchangeList.
     */
    public interface WithdrawExchangeListCallback extends ResponseListener<WithDrawExchangeList> {
    }

    public WithdrawExchangeListProtocol(Context context) {
        super(context);
    }
}
