/*
 * Loads a room's ranking as a RoomRichResult and also sends the current user's id. It mirrors
 * RoomRichRequest but targets a different URL key. The plain ResponseListener receives success or
 * failure through the handler, and a null listener drops both.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.entity.RoomRichResult;
import com.zaltatro.ktv.android.kroom.request.base.LegacyRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 房间上榜用户（带当前用户）
 */
public class RoomRichWithUserRequest extends LegacyRoomRequest {

    public RoomRichWithUserRequest(Context context) {
        super(context, 0);
    }

    public void loadRoomRichWithUser(final ResponseListener<RoomRichResult> callback, long roomId) {
        // The room id is turned into decimal text and forced through the Object overload, so it
        // goes as a String, not a long.
        putParam("room_id", (Object) String.valueOf(roomId));
        // Read from GlobalUser at call time, so it reflects whichever user is current when the
        // method runs.
        putParam("base_user_id", GlobalUser.getUserId());
        requestWithCallback(KtvUrlConfigKeys.richRankV2Url, ConfigUrls.getBaseUrl(KtvUrlConfigKeys.richRankV2Url),
                new ResponseHandler<RoomRichResult>(RoomRichResult.class) {

                    @Override
                    public void onSuccess(RoomRichResult response, boolean hasPermission) {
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
}
