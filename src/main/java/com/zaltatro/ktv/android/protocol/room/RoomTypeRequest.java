package com.zaltatro.ktv.android.protocol.room;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.main.KtvCheckRoomType;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * Asks what kind of room (its business type) a room id is.
 */
public class RoomTypeRequest extends BaseProtocol {

    public RoomTypeRequest(Context context) {
        super(context);
    }

    public void fetchRoomType(long roomId, final RoomTypeCallback callback) {
        putParam("roomId", roomId);
        ConfigKey configKey = KtvUrlConfigKeys.kroomCheckRoomTypeUrl;
        super.request(configKey, ConfigUrls.getUrlG(configKey), new ResponseHandler<KtvCheckRoomType>(KtvCheckRoomType.class) {
            @Override
            public void onSuccess(KtvCheckRoomType result, boolean isCache) {
                if (callback == null) {
                    return;
                }
                if (result == null) {
                    callback.onError(-15, "empty room type", ProtocolError.protocol);
                } else {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                if (callback != null) {
                    callback.onError(code, reason, protocolErr);
                }
            }
        });
    }

    public interface RoomTypeCallback {
        void onSuccess(KtvCheckRoomType roomType);

        void onError(int code, String message, ProtocolError protocolError);
    }
}
