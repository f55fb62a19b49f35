/*
 * Asks the server to switch a star room to the given mode string through switchRoomModeUrl and
 * hands the raw response string to an optional listener. It is built on LegacyRoomRequest created
 * with 1 and answers false to needsCache.
 */
package com.zaltatro.ktv.android.kroom.star.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.request.base.LegacyRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class SetRoomModeRequest extends LegacyRoomRequest {

    public SetRoomModeRequest(Context context) {
        super(context, 1);
    }

    public void setRoomMode(long starId, String mode, ResponseListener<String> callback) {
        putParam("room_id", String.valueOf(starId));
        putParam("mode", mode);
        ConfigKey key = KtvUrlConfigKeys.switchRoomModeUrl;
        // The handler is raw with String.class, so onSuccess receives an Object and casts it to
        // String.
        super.request2(key, ConfigUrls.getBaseUrl(key), new ResponseHandler(String.class) {
            @Override
            public void onSuccess(Object res, boolean b) {
                notifySuccess((String) res, b);
            }

            // The fromCache flag is ignored; the listener gets only the string.
            public void notifySuccess(String apiResult, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(apiResult);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError protocolError) {
                if (callback != null) {
                    callback.onFailure(code, msg, protocolError);
                }
            }
        });
    }

    /**
     * Answers false to the base class's needsCache query for this request.
     */
    @Override
    protected boolean needsCache() {
        return false;
    }

}
