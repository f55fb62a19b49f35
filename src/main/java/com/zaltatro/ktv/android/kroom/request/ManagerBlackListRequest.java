/*
 * Loads a room's manager list and blacklist for the current user and returns a
 * RoomManagerAndBlackList. Unlike most requests here, it passes the caller's listener to
 * requestWithCallback as well as wrapping that listener in the response handler.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.entity.RoomManagerAndBlackList;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class ManagerBlackListRequest extends BaseRoomRequest {

    public ManagerBlackListRequest(Context context) {
        super(context, 0);
    }

    public void fetchManagerAndBlackList(final ResponseListener callback, long roomId) {

        // room_id is sent as a decimal string, so 42 becomes "42". user_id is a Long read from
        // GlobalUser at call time rather than taken from an argument.
        addParam("room_id", (Object) String.valueOf(roomId));
        addParam("user_id", Long.valueOf(GlobalUser.getUserId()));
        final ConfigKey key = KtvUrlConfigKeys.managersAndBlacklistUrl;
        String url = ConfigUrls.getUrl(key);
        // The listener is raw-typed, so the RoomManagerAndBlackList the handler receives is passed
        // on as a plain object.
        super.requestWithCallback(key, url, new ResponseHandler<RoomManagerAndBlackList>(RoomManagerAndBlackList.class) {
            @Override
            public void onSuccess(RoomManagerAndBlackList result, boolean paramBoolean) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String exception, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, exception, error);
                }
            }
        }, callback);

    }

    public interface ManagerBlackListCallback extends ResponseListener {
    }
}
