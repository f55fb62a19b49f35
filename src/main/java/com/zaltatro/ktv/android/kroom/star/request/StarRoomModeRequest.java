/*
 * Reads a star room's current mode from getRoomModeUrl and passes the parsed StarRoomMode, or the
 * error, to an optional callback. SetRoomModeRequest sends a mode string, and this request fetches
 * the typed result. It is built on LegacyRoomRequest created with 0 and answers false to
 * needsCache.
 */
package com.zaltatro.ktv.android.kroom.star.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.StarRoomMode;
import com.zaltatro.ktv.android.kroom.request.base.LegacyRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class StarRoomModeRequest extends LegacyRoomRequest {

    public StarRoomModeRequest(Context context) {
        super(context, 0);
    }

    public void requestStarRoomMode(long starId, StarRoomModeCallback callback) {
        // The room id is the only parameter and is sent as a string.
        putParam("room_id", String.valueOf(starId));
        ConfigKey key = KtvUrlConfigKeys.getRoomModeUrl;
        super.request2(key, ConfigUrls.getBaseUrl(key), new ResponseHandler<StarRoomMode>(StarRoomMode.class) {

            @Override
            public void onSuccess(StarRoomMode roomMode, boolean b) {
                if (callback != null) {
                    callback.onSuccess(roomMode);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError protocolError) {
                if (callback != null) {
                    callback.onFailure(code, msg, protocolError);
                }
            }

        });
    }

    /**
     * Answers false to the base class's needsCache query for this request.
     */
    @Override
    protected boolean needsCache() {
        return false;
    }

    /**
     * Adds no members; it only fixes the result type to StarRoomMode.
     */
    public interface StarRoomModeCallback extends ResponseListener<StarRoomMode> {
    }

}
