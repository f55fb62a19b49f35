/*
 * Queries room status for the current player and returns a RoomStatus through RoomStatusCallback.
 * loadRoomStatus takes its only parameter from GlobalUser, then calls request2 with the
 * roomStatusUrl key and its resolved base URL. needsCache returns false, so this status lookup
 * never asks for caching.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.entity.RoomStatus;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class RoomStatusRequest extends BaseRoomRequest  {

    /**
     * Typed to RoomStatus, so onSuccess needs no cast.
     */
    public interface RoomStatusCallback extends ResponseListener<RoomStatus> {}

    public RoomStatusRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected boolean needsCache() {
        return false;
    }

    public void loadRoomStatus(final RoomStatusCallback callback) {
        // The user_id parameter is filled from GlobalUser.getPlayerId, not getUserId as the
        // audience request uses, and callers cannot override it.
        putParam("user_id", GlobalUser.getPlayerId());

        super.request2(KtvUrlConfigKeys.roomStatusUrl,
                ConfigUrls.getBaseUrl(KtvUrlConfigKeys.roomStatusUrl),
                new ResponseHandler<RoomStatus>(RoomStatus.class) {
                    @Override
                    public void onSuccess(RoomStatus response, boolean isFullData) {
                        // With a null callback, both success and failure are discarded.
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                        if (callback != null) {
                            callback.onFailure(errorCode, error, protocolError);
                        }
                    }
                });
    }
}
