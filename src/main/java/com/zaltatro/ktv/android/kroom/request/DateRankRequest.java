/*
 * Loads a coin ranking for a period chosen by dateStrType and passes the decoded TotalRankResponse
 * to a DateRankCallback. The current user's id is added on every call. The request goes through
 * requestWithCallback, which receives the callback a second time beside the relaying handler. It
 * has the same shape as UserTotalRankRequest and differs only in the URL key.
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
 * 日榜
 */
public class DateRankRequest extends LegacyRoomRequest {

    public DateRankRequest(Context context) {
        super(context, 0);
    }

    /**
     * dateStrType is passed through as given, with no check on its value.
     */
    public void loadDateRank(final DateRankCallback callback, int dateStrType) {
        putParam("date_str_type", dateStrType);
        // base_user_id is read from GlobalUser at call time, so it reflects whichever user is
        // current when loadDateRank runs.
        putParam("base_user_id", GlobalUser.getUserId());
        requestWithCallback(KtvUrlConfigKeys.sendCoinRankV2Url, ConfigUrls.getBaseUrl(KtvUrlConfigKeys.sendCoinRankV2Url),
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


    public static interface DateRankCallback extends ResponseListener<TotalRankResponse> {
    }
}
