/*
 * Changes a user's speaking right in a room on behalf of the current user and returns the server's
 * ResultEntity. The acting user's id comes from GlobalUser and the target's id from the userId
 * argument. The request goes out through request2 to the address resolved from
 * manageSpeakRightUrl.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.live.enitity.ResultEntity;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class UserForbiddenRequest extends BaseRoomRequest {

    public UserForbiddenRequest(Context context) {
        super(context, 1);
    }


    public void setUserForbidden(long liveRoomId, long userId, int forbidden, final UserForbiddenCallback callback) {

        // user_id is the acting user, read from GlobalUser. The userId argument is the target and
        // is sent as to_user_id, so the argument never fills user_id.
        addParam("user_id", Long.valueOf(GlobalUser.getUserId()));
        addParam("to_user_id", Long.valueOf(userId));
        addParam("room_id", Long.valueOf(liveRoomId));
        // forbidden is sent as the caller's int, with no mapping or range check.
        addParam("forbidden", Integer.valueOf(forbidden));
        final ConfigKey pathUrl = KtvUrlConfigKeys.manageSpeakRightUrl;
        String url = ConfigUrls.getUrl(pathUrl);
        super.request2(pathUrl, url, new ResponseHandler<ResultEntity>(ResultEntity.class) {
            @Override
            public void onSuccess(ResultEntity aBoolean, boolean paramBoolean) {
                if (callback != null)
                    callback.onSuccess(aBoolean);
            }

            @Override
            public void onFailure(int errorCode, String exception, ProtocolError error) {
                if (callback != null)
                    callback.onFailure(errorCode, exception, error);
            }
        });
    }


    public interface UserForbiddenCallback extends ResponseListener<ResultEntity> {

    }
}
