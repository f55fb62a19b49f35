/*
 * Asks the server to grab the microphone in a room for one user and hands the parsed
 * KRoomGrabMicResult to a KRoomGrabMicCallback. grabMic puts the user id, room id and a
 * new_version flag into the parameters. It then passes them to request2 with the grabMicUrl key
 * and that key's base URL. The anonymous handler forwards success or failure to the callback.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.looplive.entity.KRoomGrabMicResult;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class KRoomGrabMicRequest extends BaseRoomRequest {
    /**
     * The parameters are put before request2 is called, so they are already in params when
     * BaseRoomRequest's hooks read them. The update flag passed to onSuccess is dropped, and a
     * null callback means neither outcome is reported.
     */
    public void grabMic(final KRoomGrabMicCallback callback, long userId, long roomId) {
        putParam("user_id", Long.valueOf(userId));
        putParam("room_id", Long.valueOf(roomId));
        putParam("new_version", (Object) "1");
        ConfigKey key = KtvUrlConfigKeys.grabMicUrl;
        request2(key, ConfigUrls.getBaseUrl(key), new ResponseHandler<KRoomGrabMicResult>(KRoomGrabMicResult.class) {
            @Override // com.zaltatro.ktv.android.protocol.base.ResponseHandler
            public void onSuccess(KRoomGrabMicResult response, boolean update) {
                if (callback != null) {
                    callback.onSuccess(response);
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


    public KRoomGrabMicRequest(Context context) {
        // Login mode 1 makes BaseRoomRequest.isCdnUrl return false for this request.
        super(context, 1);
    }

    public interface KRoomGrabMicCallback extends ResponseListener<KRoomGrabMicResult> {
    }
}
