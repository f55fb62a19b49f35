/*
 * Sends a quick-join query for a room. Both entry points end in requestRoomStatusByBizType, which
 * sets the user, the enter id, a fixed grab-mic flag and an optional business type, then calls
 * request2 on the URL under quicklyJoinUrl. The RoomStatus, or the error, is forwarded to the
 * optional RoomStatusCallback.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.RoomStatus;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 快速加入房间
 */
public class RoomStatusRequest extends BaseRoomRequest {

    public RoomStatusRequest(Context context) {
        // Passes 0 to the base class, as NextSongRequest and UserCardRequest do.
        super(context, 0);
    }


    public void requestRoomStatus(long userId, int enterId, final RoomStatusCallback callback) {
        // Passing bizType 0 makes the full method leave out biz_type.
        requestRoomStatusByBizType(userId, enterId, 0, callback);
    }

    public void requestRoomStatusByBizType(long userId, int enterId, int bizType, final RoomStatusCallback callback) {
        // user_id is left out for both -1 and 0, so either value sends no user id.
        if (userId != -1L
                && userId != 0) {

            putParam("user_id", userId);
        }
        putParam("enter_id", enterId);

        putParam("is_grabmic", (Object) "1");

        // Only a positive bizType is sent: 3 adds biz_type 3, while 0 or a negative value adds
        // nothing.
        if (bizType > 0) {
            putParam("biz_type", bizType);
        }

        ConfigKey configKey = KtvUrlConfigKeys.quicklyJoinUrl;
        String baseUrl = ConfigUrls.getBaseUrl(configKey);

        super.request2(configKey, baseUrl, new ResponseHandler<RoomStatus>(RoomStatus.class) {
            @Override
            public void onSuccess(RoomStatus result, boolean isUsedCache) {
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

    public interface RoomStatusCallback extends ResponseListener<RoomStatus> {

    }

}
