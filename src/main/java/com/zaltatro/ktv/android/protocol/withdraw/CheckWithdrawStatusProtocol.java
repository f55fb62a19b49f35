/*
 * Sends a player id and the imeiStr value to the endpoint behind changeToKcoinUrl and passes the
 * returned CheckStatusInfo to an optional callback. It stages the same parameters as
 * CheckWithdrawStatusByImeiProtocol and parses the same result type, differing only in the config
 * key.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.CheckStatusInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * @类说明：订单是否可以兑换成魂币
 */
public class CheckWithdrawStatusProtocol extends BaseProtocol {

    public void checkWithdrawStatus(long playerId, String imeiStr, final CheckWithdrawStatusCallback callback) {
        putParam("playerId", playerId);
        // imeiStr is forwarded unchanged, with no check for null or empty.
        putParam("imeiStr", (Object) imeiStr);

        ConfigKey key = KtvUrlConfigKeys.changeToKcoinUrl;
        // The caller's callback is passed to requestWithCallback besides the handler, which drops
        // fromCache and ignores a null callback.
        super.requestWithCallback(key, ConfigUrls.getUrlI(key), new ResponseHandler<CheckStatusInfo>(CheckStatusInfo.class) {

            @Override
            public void onSuccess(CheckStatusInfo data, boolean fromCache) {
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
     * Only fixes the result type to CheckStatusInfo.
     */
    public interface CheckWithdrawStatusCallback extends ResponseListener<CheckStatusInfo> {
    }

    public CheckWithdrawStatusProtocol(Context context) {
        super(context);
    }
}
