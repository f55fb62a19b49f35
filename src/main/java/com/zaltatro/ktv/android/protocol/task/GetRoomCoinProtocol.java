/*
 * Requests a room-scoped coin result for the current user from the endpoint configured under
 * kroomWatchCoinUrl, and parses it as a GetCoinResult like GetCoinProtocol. requestRoomCoin
 * combines the caller's watch type, room id and record id with the user id from GlobalUser and the
 * dfid from AppPreferences. It then sends one request, whose handler relays the outcome to the
 * optional callback.
 */
package com.zaltatro.ktv.android.protocol.task;

import android.content.Context;

import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.entity.GetCoinResult;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class GetRoomCoinProtocol extends BaseRoomRequest {

    public GetRoomCoinProtocol(Context context) {
        super(context, 1);
    }

    /**
     * roomId is a long while recordId is an int. Both are sent as given, with no range check.
     */
    public void requestRoomCoin(int watchType, long roomId, int recordId, final GetRoomCoinCallback callback) {
        // User id and dfid are read from global state at call time, not stored when the object is
        // constructed.
        putParam("user_id", Long.valueOf(GlobalUser.getPlayerId()));
        putParam("room_id", Long.valueOf(roomId));
        putParam("record_id", Integer.valueOf(recordId));
        putParam("watch_type", Integer.valueOf(watchType));
        // The cast selects the Object-typed putParam overload. A null dfid is passed on as is.
        putParam("dfid", (Object) AppPreferences.getInstance().getDfid());

        // The URL comes from getBaseUrl, and the callback is also given to the base class.
        super.requestWithCallback(KtvUrlConfigKeys.kroomWatchCoinUrl, ConfigUrls.getBaseUrl(KtvUrlConfigKeys.kroomWatchCoinUrl),
                new ResponseHandler<GetCoinResult>(GetCoinResult.class) {
                    @Override
                    public void onSuccess(GetCoinResult result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int what, String msg, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(what, msg, error);
                        }
                    }
                }, callback);
    }

    public interface GetRoomCoinCallback extends ResponseListener<GetCoinResult> {
    }
}
