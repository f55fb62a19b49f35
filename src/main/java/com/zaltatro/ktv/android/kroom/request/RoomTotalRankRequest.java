/*
 * Loads a room's rank for a period and returns a TotalRankResponse to a RoomTotalRankCallback. The
 * current user's id is added only when someone is logged in, while room id and period are always
 * sent. The base request method then runs with a relaying handler.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.entity.TotalRankResponse;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 房间的总榜
 */
public class RoomTotalRankRequest extends BaseRoomRequest {

    public RoomTotalRankRequest(Context context) {
        super(context, 0);
    }

    /**
     * Returns false on every call, whatever room or period is asked for.
     */
    @Override
    protected boolean needsCache() {
        return false;
    }

    public void loadRoomTotalRank(final RoomTotalRankCallback callback, int dateStrType, long roomId) {
        // For a logged-out user the request has no user_id at all rather than a placeholder value.
        if (GlobalUser.isLoggedIn()) {
            putParam("user_id", GlobalUser.getUserId());
        }
        putParam("room_id",roomId);
        // dateStrType is sent unchanged, under the same parameter name that DateRankRequest and
        // UserTotalRankRequest use.
        putParam("date_str_type", dateStrType);
        // Unlike the ranking requests built on LegacyRoomRequest, this one uses request, not
        // requestWithCallback.
        super.request(KtvUrlConfigKeys.hotRoomRankUrl, ConfigUrls.getBaseUrl(KtvUrlConfigKeys.hotRoomRankUrl),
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
                });
    }


    public static interface RoomTotalRankCallback extends ResponseListener<TotalRankResponse> {
    }
}
