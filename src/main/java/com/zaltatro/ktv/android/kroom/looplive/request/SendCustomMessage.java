/*
 * Sends a custom message of a given type to one receiver in a room through the sendChatMsgUrl
 * address. Extra fields come from a map the caller supplies. The server's Boolean answer, or the
 * failure, goes to a CustomMessageCallback.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class SendCustomMessage extends BaseRoomRequest {

    public SendCustomMessage(Context context) {
        super(context, 1);
    }

    /**
     * receiverId is sent as user_id. The fixed room_id, user_id and msg_type are put first and the
     * map entries after them, so a map key with one of those names reaches putParam last. A null
     * map adds nothing, and values pass through unchanged as Objects.
     */
    public void sendCustomMessage(int msgType, long roomId, long receiverId, HashMap<String, Object> paramMap, final CustomMessageCallback callback) {
        putParam("room_id", roomId);
        putParam("user_id", receiverId);
        putParam("msg_type", msgType);

        if (paramMap != null) {
            for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                putParam(entry.getKey(), entry.getValue());
            }
        }

        super.request2(KtvUrlConfigKeys.sendChatMsgUrl, ConfigUrls.getBaseUrl(KtvUrlConfigKeys.sendChatMsgUrl),
                new ResponseHandler<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(code, msg, error);
                        }
                    }
                });
    }

    public interface CustomMessageCallback extends ResponseListener<Boolean> {

    }
}
