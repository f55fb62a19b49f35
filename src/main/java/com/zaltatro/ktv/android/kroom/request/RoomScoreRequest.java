/*
 * Loads one page of score rankings for a room and passes the RoomScoreResult to an untyped
 * ResponseListener. loadRoomScores sets the room id and paging parameters, then calls request2
 * with the scoreRankUrl key and its resolved base URL. needsCache returns false, so score pages
 * are never requested as cacheable.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.RoomScoreResult;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class RoomScoreRequest extends BaseRoomRequest {

    public RoomScoreRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected boolean needsCache() {
        // Every page, including the first, is excluded from caching.
        return false;
    }

    /**
     * The listener is a raw ResponseListener, so callers receive an Object and must cast it to
     * RoomScoreResult.
     */
    public void loadRoomScores(final ResponseListener listener, long roomId, int pageIndex, int pageSize) {
        // The room id is converted to a string, for example 7 becomes "7", while page values stay
        // ints.
        putParam("room_id", String.valueOf(roomId));
        putParam("page_index", pageIndex);
        putParam("page_size", pageSize);

        super.request2(KtvUrlConfigKeys.scoreRankUrl,
                ConfigUrls.getBaseUrl(KtvUrlConfigKeys.scoreRankUrl),
                new ResponseHandler<RoomScoreResult>(RoomScoreResult.class) {
                    @Override
                    public void onSuccess(RoomScoreResult response, boolean isFullData) {
                        // Null listeners are tolerated, and isFullData is ignored.
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                        if (listener != null) {
                            listener.onFailure(errorCode, error, protocolError);
                        }
                    }
                });
    }
}
