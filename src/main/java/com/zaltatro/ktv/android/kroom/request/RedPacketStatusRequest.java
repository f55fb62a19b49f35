/*
 * Posts a red packet's amount, count and status for a user in a room, and reports back whether the
 * server accepted it. The response is parsed only as a plain Object, so callers get no typed
 * fields. They receive only the success or failure signal and whatever object the handler
 * produced.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class RedPacketStatusRequest extends BaseRoomRequest {

    public RedPacketStatusRequest(Context context) {
        super(context, 1);
    }

    public void sendRedPacketStatus(long user_id, long room_id, int amount, int count, int type, final RedPacketStatusCallback callback) {
        addParam("user_id", Long.valueOf(user_id));
        addParam("room_id", Long.valueOf(room_id));
        // amount and count are sent as given with no check, so zero or negative values reach the
        // server unchanged.
        addParam("amount", Integer.valueOf(amount));
        addParam("count", Integer.valueOf(count));
        // The type argument is sent under the name status, so callers pass the status value
        // through type.
        addParam("status", Integer.valueOf(type));

        final ConfigKey urlKey = KtvUrlConfigKeys.topSongSetUrl;
        String url = ConfigUrls.getUrl(urlKey);
        super.request2(urlKey, url, new ResponseHandler<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, boolean paramBoolean) {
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
        });

    }

    @Override
    protected boolean needsCache() {
        return false;
    }


    public interface RedPacketStatusCallback extends ResponseListener<Object> {

    }

}
