/*
 * Fetches the status of one red packet in a room for a user and returns the parsed
 * RedPacketStatusResult through a RedPacketStatusCallback. The user, packet and room ids are put
 * as parameters, and request2 sends them with the redPackInfoUrl key and its base URL. The handler
 * passes the result, or the error code, message and ProtocolError, to the callback if one was
 * given.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.RedPacketStatusResult;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class RedPacketStatusRequest2 extends BaseRoomRequest {
    /**
     * Takes the same arguments in the same order as RedPacketDetailRequest.fetchRedPacketDetail,
     * but targets a different URL key and result type.
     */
    public void fetchRedPacketStatus(final RedPacketStatusCallback callback, long userId, String redPacketId, long roomId) {
        putParam("user_id", Long.valueOf(userId));
        putParam("rp_id", (Object) redPacketId);
        putParam("room_id", Long.valueOf(roomId));
        ConfigKey key = KtvUrlConfigKeys.redPackInfoUrl;
        request2(key, ConfigUrls.getBaseUrl(key), new ResponseHandler<RedPacketStatusResult>(RedPacketStatusResult.class) {
            @Override // com.zaltatro.ktv.android.protocol.base.ResponseHandler
            public void onSuccess(RedPacketStatusResult result, boolean update) {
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


    public RedPacketStatusRequest2(Context context) {
        // Login mode 0 makes isCdnUrl return true.
        super(context, 0);
    }

    public interface RedPacketStatusCallback extends ResponseListener<RedPacketStatusResult> {
    }
}
