/*
 * Fetches the card information for one user in a room. requestUserCard sets the user, room and
 * record ids and calls request2 on the URL under cardInfoUrl. It forwards the UserCardInfoBean, or
 * the error, to the optional UserCardCallback, and it overrides needsCache to return false.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.looplive.entity.UserCardInfoBean;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 获取用户名片卡片信息
 */
public class UserCardRequest extends BaseRoomRequest {

    public UserCardRequest(Context context) {
        // Passes 0 to the base class, like NextSongRequest and RoomStatusRequest.
        super(context, 0);
    }

    /**
     * This hook of the base class is answered with false on every call. The isUsedCache flag in
     * onSuccess is not read here either way.
     */
    @Override
    protected boolean needsCache() {
        return false;
    }

    public void requestUserCard(long userId, long roomId, int enterId,
                                final UserCardCallback callback) {
        putParam("user_id", userId);
        putParam("room_id", roomId);
        // The enterId argument is sent under the name record_id.
        putParam("record_id", enterId);

        ConfigKey configKey = KtvUrlConfigKeys.cardInfoUrl;
        String baseUrl = ConfigUrls.getBaseUrl(configKey);
        super.request2(configKey, baseUrl, new ResponseHandler<UserCardInfoBean>(UserCardInfoBean.class) {
            @Override
            public void onSuccess(UserCardInfoBean result, boolean isUsedCache) {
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

    public interface UserCardCallback extends ResponseListener<UserCardInfoBean> {

    }
}
