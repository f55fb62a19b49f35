/*
 * Loads one page of a room's audience and hands the RoomAudienceResult to an untyped
 * ResponseListener. loadAudiences sets room, paging and current-user parameters, then calls
 * request2 with the roomUserListUrl key and its resolved base URL. Because needsCache returns
 * false, every call takes the request path with caching turned off.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.entity.RoomAudienceResult;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class RoomAudienceRequest extends BaseRoomRequest {

    /**
     * Extends the raw ResponseListener, so onSuccess receives an Object and callers must cast to
     * RoomAudienceResult.
     */
    public interface AudienceCallback extends ResponseListener {}

    public RoomAudienceRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected boolean needsCache() {
        // Audience lists are never marked as cacheable, whatever page is asked for.
        return false;
    }

    public void loadAudiences(final ResponseListener listener, long roomId, int pageIndex, int pageSize) {
        // The room id is sent as a decimal string, for example 42 becomes "42", while the paging
        // values go in as ints.
        putParam("room_id", String.valueOf(roomId));
        putParam("page_index", pageIndex);
        putParam("page_size", pageSize);
        // The requester's own user id comes from GlobalUser, not from the caller.
        putParam("user_id", GlobalUser.getUserId());

        super.request2(KtvUrlConfigKeys.roomUserListUrl,
                ConfigUrls.getBaseUrl(KtvUrlConfigKeys.roomUserListUrl),
                new ResponseHandler<RoomAudienceResult>(RoomAudienceResult.class) {
                    @Override
                    public void onSuccess(RoomAudienceResult response, boolean isFullData) {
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
