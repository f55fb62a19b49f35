/*
 * Sends a red packet for a user in a room, with a coin amount, a count, a message and sender
 * details. sendRedPacket puts the session token and all of these fields, then calls request2 with
 * the redPackSendUrl key and its base URL. The response is not parsed into a typed entity; it is
 * passed as a plain Object to the RedPacketSendCallback, and failures are relayed unchanged.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.live.enitity.RedPacketSenderBean;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class RedPacketSendRequest extends BaseRoomRequest {
    public void sendRedPacket(final RedPacketSendCallback callback, long userId, long roomId, int recordId, int coinNum, int num, String willText, RedPacketSenderBean sender) {
        // BaseRoomRequest replaces this session value with a fresh UserEnvironment.getToken read
        // when it builds the request.
        putParam("session", (Object) UserEnvironment.getToken());
        putParam("user_id", Long.valueOf(userId));
        putParam("room_id", Long.valueOf(roomId));
        putParam("record_id", Integer.valueOf(recordId));
        // coinNum is sent as amount, num as count and willText as intro.
        putParam("amount", Integer.valueOf(coinNum));
        putParam("count", Integer.valueOf(num));
        putParam("intro", (Object) willText);
        // The sender bean goes in as an object. The JSON body from buildEntity serializes it with
        // Gson, while getPostParams would send it as String.valueOf of the bean.
        putParam("sender", sender);
        ConfigKey key = KtvUrlConfigKeys.redPackSendUrl;
        request2(key, ConfigUrls.getBaseUrl(key), new ResponseHandler<Object>(Object.class) {
            @Override // com.zaltatro.ktv.android.protocol.base.ResponseHandler
            public void onFailure(int errCode, String result, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errCode, result, error);
                }
            }

            @Override // com.zaltatro.ktv.android.protocol.base.ResponseHandler
            public void onSuccess(Object result, boolean update) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    @Override // com.zaltatro.ktv.android.protocol.base.BaseProtocol
    protected boolean needsCache() {
        return false;
    }


    public RedPacketSendRequest(Context context) {
        // Login mode 1 makes isCdnUrl return false.
        super(context, 1);
    }

    public interface RedPacketSendCallback extends ResponseListener<Object> {
    }
}
