/*
 * Tries to grab a red packet for a user in a room and passes the parsed RedPacketGrabResult to a
 * RedPacketGrabCallback. grabRedPacket puts the session token and the user, room and packet ids,
 * then calls request2 with the redPackGrabUrl key and its base URL. The handler relays success or
 * failure only when a callback is given.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.RedPacketGrabResult;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class RedPacketGrabRequest extends BaseRoomRequest {
    public void grabRedPacket(final RedPacketGrabCallback callback, long userId, long roomId, String redPacketId) {
        // BaseRoomRequest puts session again from UserEnvironment.getToken when it builds the body
        // or post parameters. At that point this entry is overwritten with the token read at that
        // moment.
        putParam("session", (Object) UserEnvironment.getToken());
        putParam("user_id", Long.valueOf(userId));
        putParam("room_id", Long.valueOf(roomId));
        putParam("rp_id", (Object) redPacketId);
        ConfigKey key = KtvUrlConfigKeys.redPackGrabUrl;
        request2(key, ConfigUrls.getBaseUrl(key), new ResponseHandler<RedPacketGrabResult>(RedPacketGrabResult.class) {
            @Override // com.zaltatro.ktv.android.protocol.base.ResponseHandler
            public void onSuccess(RedPacketGrabResult result, boolean update) {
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
        // Returning false keeps grab results out of BaseProtocol's caching.
        return false;
    }


    public RedPacketGrabRequest(Context context) {
        // Login mode 1, so isCdnUrl returns false, as for the grab-mic and send requests.
        super(context, 1);
    }

    public interface RedPacketGrabCallback extends ResponseListener<RedPacketGrabResult> {
    }
}
