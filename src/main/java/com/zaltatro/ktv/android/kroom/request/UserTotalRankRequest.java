/*
 * Loads a coin ranking for a period chosen by dateStrType and relays the TotalRankResponse, or the
 * failure, to a UserTotalRankCallback. It puts the period and the current user's id. It then sends
 * them through requestWithCallback with the callback passed twice: inside the handler and as the
 * last argument.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.entity.TotalRankResponse;
import com.zaltatro.ktv.android.kroom.request.base.LegacyRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 个人总榜
 */
public class UserTotalRankRequest extends LegacyRoomRequest {

    public UserTotalRankRequest(Context context) {
        super(context, 0);
    }

    public void loadUserTotalRank(final UserTotalRankCallback callback, int dateStrType) {
        // dateStrType is sent unchanged and unchecked.
        putParam("date_str_type", dateStrType);
        // The user id is read from GlobalUser when the method runs.
        putParam("base_user_id", GlobalUser.getUserId());
        // Same parameters as DateRankRequest; only the URL key receiveCoinRankV2Url differs.
        requestWithCallback(KtvUrlConfigKeys.receiveCoinRankV2Url, ConfigUrls.getBaseUrl(KtvUrlConfigKeys.receiveCoinRankV2Url),
                new ResponseHandler<TotalRankResponse>(TotalRankResponse.class) {

                    @Override
                    public void onSuccess(TotalRankResponse response, boolean hasPermission) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(statusCode, errorMessage, error);
                        }
                    }
                }, callback);
    }


    /**
     * Adds no methods, so implementers supply only the inherited success and failure handlers for
     * TotalRankResponse.
     */
    public static interface UserTotalRankCallback extends ResponseListener<TotalRankResponse> {
    }
}
