/*
 * Loads the ranked users of one room as a RoomRichResult. loadRoomRich takes a plain
 * ResponseListener rather than a dedicated callback interface. It puts the room id and sends it
 * through requestWithCallback with a handler that relays success or failure.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.RoomRichResult;
import com.zaltatro.ktv.android.kroom.request.base.LegacyRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 房间上榜用户
 */
public class RoomRichRequest extends LegacyRoomRequest {

    public RoomRichRequest(Context context) {
        super(context, 0);
    }

    /**
     * callback may be null, in which case both outcomes are ignored. roomId is sent as a long
     * here, whereas RoomRichWithUserRequest sends it as a String.
     */
    public void loadRoomRich(final ResponseListener<RoomRichResult> callback, long roomId) {
        putParam("room_id", roomId);
        // The callback is passed both inside the handler and as the last argument.
        requestWithCallback(KtvUrlConfigKeys.recvRankV2Url, ConfigUrls.getBaseUrl(KtvUrlConfigKeys.recvRankV2Url),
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
