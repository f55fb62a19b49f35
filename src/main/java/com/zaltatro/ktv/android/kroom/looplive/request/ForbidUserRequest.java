/*
 * Sends a speak-rights change for one user in a room. requestForbidUser puts the caller, the
 * target, the room and the forbidden flag into parameters and posts them through request2 to the
 * URL under manageSpeakRightUrl. The parsed ResultEntity, or the error, goes to the optional
 * ForbidUserCallback.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.live.enitity.ResultEntity;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 禁言用户
 */
public class ForbidUserRequest extends BaseRoomRequest {

    public ForbidUserRequest(Context context) {
        super(context, 1);
    }

    /**
     * callerId is sent as user_id and userId as to_user_id, so swapping the two arguments targets
     * the wrong person. isBan is passed through unchanged as forbidden, with no range check here.
     */
    public void requestForbidUser(long roomId, long callerId, long userId, int isBan, final ForbidUserCallback callback) {
        putParam("user_id", callerId);
        putParam("to_user_id", userId);
        putParam("room_id", roomId);
        putParam("forbidden", isBan);

        ConfigKey configKey = KtvUrlConfigKeys.manageSpeakRightUrl;
        String baseUrl = ConfigUrls.getBaseUrl(configKey);

        super.request2(configKey, baseUrl, new ResponseHandler<ResultEntity>(ResultEntity.class) {
            @Override
            public void onSuccess(ResultEntity result, boolean isUsedCache) {
                // With a null callback the result is silently discarded.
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

    public interface ForbidUserCallback extends ResponseListener<ResultEntity> {

    }

}
