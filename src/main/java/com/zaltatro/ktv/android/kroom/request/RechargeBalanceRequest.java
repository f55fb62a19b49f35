/*
 * Requests the recharge balance for a user in a room from the endpoint under the
 * redPackRechargeCoinUrl key. The parsed RechargeBalanceResult goes to a RechargeBalanceCallback.
 * fetchRechargeBalance puts the user and room ids, then calls request2 with the key and its base
 * URL. The anonymous handler relays either outcome to the callback when one is given.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.RechargeBalanceResult;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class RechargeBalanceRequest extends BaseRoomRequest {
    /**
     * Unlike the sibling requests, the callback comes last in the argument list. The update flag
     * from the handler is not forwarded, only the parsed result.
     */
    public void fetchRechargeBalance(long userId, long roomId, final RechargeBalanceCallback callback) {
        putParam("user_id", Long.valueOf(userId));
        putParam("room_id", Long.valueOf(roomId));
        ConfigKey key = KtvUrlConfigKeys.redPackRechargeCoinUrl;
        request2(key, ConfigUrls.getBaseUrl(key), new ResponseHandler<RechargeBalanceResult>(RechargeBalanceResult.class) {
            @Override // com.zaltatro.ktv.android.protocol.base.ResponseHandler
            public void onSuccess(RechargeBalanceResult result, boolean update) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override // com.zaltatro.ktv.android.protocol.base.ResponseHandler
            public void onFailure(int errCode, String result, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errCode, result, error);
                }
            }
        });
    }

    @Override // com.zaltatro.ktv.android.protocol.base.BaseProtocol
    protected boolean needsCache() {
        // Returning false opts this request out of BaseProtocol's caching.
        return false;
    }


    public RechargeBalanceRequest(Context context) {
        // Login mode 0, so BaseRoomRequest.isCdnUrl returns true for this request.
        super(context, 0);
    }

    public interface RechargeBalanceCallback extends ResponseListener<RechargeBalanceResult> {
    }
}
