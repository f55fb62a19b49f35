/*
 * Fetches one page of a star room's audience list from roomUserListV3Url and passes the parsed
 * RoomAudienceResult, or the error, to an optional callback. It is built on LegacyRoomRequest
 * created with 0 and answers false to needsCache.
 */
package com.zaltatro.ktv.android.kroom.star.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.entity.RoomAudienceResult;
import com.zaltatro.ktv.android.kroom.request.base.LegacyRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class RoomAudienceRequest extends LegacyRoomRequest {

    public RoomAudienceRequest(Context context) {
        super(context, 0);
    }

    /**
     * pageIndex and pageSize are sent as given, with no checks; room_id is sent as a string.
     * user_id is read from GlobalUser at call time and is not a parameter.
     */
    public void requestRoomAudience(long starId, int pageIndex, int pageSize, int bar, int cache, RoomAudienceCallback callback) {
        putParam("room_id", String.valueOf(starId));
        putParam("page_index", pageIndex);
        putParam("page_size", pageSize);
        putParam("user_id", GlobalUser.getUserId());
        // bar and cache are passed through unchanged; this "cache" is a request field, separate
        // from needsCache.
        putParam("bar", bar);
        putParam("cache", cache);

        ConfigKey key = KtvUrlConfigKeys.roomUserListV3Url;
        super.request2(key, ConfigUrls.getBaseUrl(key), new ResponseHandler<RoomAudienceResult>(RoomAudienceResult.class) {
            @Override
            public void onSuccess(RoomAudienceResult result, boolean b) {
                if (callback != null) {
                    callback.onSuccess(result);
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
     * Adds no members; it only fixes the result type to RoomAudienceResult.
     */
    public interface RoomAudienceCallback extends ResponseListener<RoomAudienceResult> {
    }

}
