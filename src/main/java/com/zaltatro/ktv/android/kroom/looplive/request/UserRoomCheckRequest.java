/*
 * Sends a user id and a room id to the URL configured under leaveUrl. It reports the Boolean
 * reply, or the error, to the optional UserRoomCheckCallback.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * The server call is chosen only by the leaveUrl key, whatever the method name suggests.
 */
public class UserRoomCheckRequest extends BaseRoomRequest {

    public UserRoomCheckRequest(Context context) {
        super(context, 1);
    }

    /**
     * Both ids are always sent, with no check for -1 or 0 as some sibling requests make.
     */
    public void checkUserRoom(long userId, long roomId, final UserRoomCheckCallback callback) {
        putParam("user_id", userId);
        putParam("room_id", roomId);

        ConfigKey configKey = KtvUrlConfigKeys.leaveUrl;
        String baseUrl = ConfigUrls.getBaseUrl(configKey);

        super.request2(configKey, baseUrl, new ResponseHandler<Boolean>(Boolean.class) {
            @Override
            public void onSuccess(Boolean result, boolean isUsedCache) {
                // With a null callback the result is dropped.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg,
                                  ProtocolError err) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, err);
                }
            }
        });
    }


    public interface UserRoomCheckCallback extends ResponseListener<Boolean> {

    }

}
