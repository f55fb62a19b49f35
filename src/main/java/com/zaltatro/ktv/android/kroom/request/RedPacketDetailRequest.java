/*
 * Loads the grab list of one red packet, identified by a string id within a room, and delivers the
 * parsed RedPacketDetailResult to a RedPacketDetailCallback. fetchRedPacketDetail puts the user,
 * room and packet ids, then sends them through request2 with the redPackGrabListUrl key and its
 * base URL. The handler forwards either the result or the error code, message and ProtocolError.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.RedPacketDetailResult;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class RedPacketDetailRequest extends BaseRoomRequest {
    /**
     * A null callback silences both outcomes, and the update flag from onSuccess is never passed
     * on.
     */
    public void fetchRedPacketDetail(final RedPacketDetailCallback callback, long userId, String redPacketId, long roomId) {
        putParam("user_id", Long.valueOf(userId));
        putParam("room_id", Long.valueOf(roomId));
        putParam("rp_id", (Object) redPacketId);
        ConfigKey key = KtvUrlConfigKeys.redPackGrabListUrl;
        request2(key, ConfigUrls.getBaseUrl(key), new ResponseHandler<RedPacketDetailResult>(RedPacketDetailResult.class) {
            @Override // com.zaltatro.ktv.android.protocol.base.ResponseHandler
            public void onSuccess(RedPacketDetailResult result, boolean update) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override // com.zaltatro.ktv.android.protocol.base.ResponseHandler
            public void onFailure(int errCode, String result, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errCode, result, error);
                }
            }
        });
    }

    @Override // com.zaltatro.ktv.android.protocol.base.BaseProtocol
    protected boolean needsCache() {
        return false;
    }


    public RedPacketDetailRequest(Context context) {
        // Login mode 0 makes isCdnUrl return true, as for the list, status and balance requests.
        super(context, 0);
    }

    public interface RedPacketDetailCallback extends ResponseListener<RedPacketDetailResult> {
    }
}
