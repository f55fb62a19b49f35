/*
 * Lists the red packets of a room for a given record id and user, and returns the parsed
 * RedPacketListResult to a RedPacketListCallback. room_id, record_id and user_id are put first.
 * request2 then sends them with the redPackPackListUrl key and its base URL. The handler forwards
 * success or failure and skips a null callback.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.RedPacketListResult;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class RedPacketListRequest extends BaseRoomRequest {
    /**
     * Only the parsed result reaches the callback; the update flag from onSuccess is discarded.
     */
    public void fetchRedPacketList(final RedPacketListCallback callback, long roomId, int recordId, long userId) {
        putParam("room_id", Long.valueOf(roomId));
        // The record id is an int, matching the record_id that RedPacketSendRequest sends.
        putParam("record_id", Integer.valueOf(recordId));
        putParam("user_id", Long.valueOf(userId));
        ConfigKey key = KtvUrlConfigKeys.redPackPackListUrl;
        request2(key, ConfigUrls.getBaseUrl(key), new ResponseHandler<RedPacketListResult>(RedPacketListResult.class) {
            @Override // com.zaltatro.ktv.android.protocol.base.ResponseHandler
            public void onSuccess(RedPacketListResult result, boolean update) {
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


    public RedPacketListRequest(Context context) {
        // Login mode 0 makes isCdnUrl return true.
        super(context, 0);
    }

    public interface RedPacketListCallback extends ResponseListener<RedPacketListResult> {
    }
}
