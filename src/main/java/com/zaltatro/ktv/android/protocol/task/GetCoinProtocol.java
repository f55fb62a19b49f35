/*
 * Requests a coin result for the current user from the endpoint configured under kroomCoinUrl, and
 * parses it as a GetCoinResult. The class extends BaseRoomRequest rather than BaseProtocol, and
 * its URL comes from getBaseUrl. The caller does not pass a user id; requestCoin reads it from
 * GlobalUser when called, puts it, and sends one request. The handler then relays the outcome.
 */
package com.zaltatro.ktv.android.protocol.task;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.entity.GetCoinResult;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class GetCoinProtocol extends BaseRoomRequest {

    public GetCoinProtocol(Context context) {
        // The second constructor argument is 0 here and 1 in GetRoomCoinProtocol, which is the
        // only constructor difference between the two coin classes.
        super(context, 0);
    }

    public void requestCoin(final GetCoinCallback callback) {
        // The player id is read at call time, so a user change after construction is picked up.
        // The name is snake_case, unlike the camelCase used by the BaseProtocol classes.
        putParam("user_id", Long.valueOf(GlobalUser.getPlayerId()));

        super.requestWithCallback(KtvUrlConfigKeys.kroomCoinUrl, ConfigUrls.getBaseUrl(KtvUrlConfigKeys.kroomCoinUrl),
                new ResponseHandler<GetCoinResult>(GetCoinResult.class) {
                    @Override
                    public void onSuccess(GetCoinResult result, boolean fromCache) {
                        // A null callback drops the result, and fromCache is not passed on.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int what, String msg, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(what, msg, error);
                        }
                    }
                }, callback);
    }

    public interface GetCoinCallback extends ResponseListener<GetCoinResult> {
    }
}
