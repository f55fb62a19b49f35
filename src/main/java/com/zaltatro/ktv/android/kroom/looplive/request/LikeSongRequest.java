/*
 * Sends a like for one song in a room. requestLikeSong fills the room, user, song and wealth
 * parameters, adds the douge level read from ConfigManager, and calls request2 on the URL under
 * likeUrl. The LikeSongRet, or the error, is passed to the optional LikeSongCallback.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.looplive.entity.LikeSongRet;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.avatar.ConfigManager;

/**
 * 点赞歌曲
 */
public class LikeSongRequest extends BaseRoomRequest {

    public LikeSongRequest(Context context) {
        super(context, 1);
    }

    public void requestLikeSong(String appAgent, long roomId, long userId, int userWealId, long songId, final LikeSongCallback callback) {
        putParam("app_agent", (Object) appAgent);
        putParam("room_id", roomId);
        putParam("user_id", userId);
        putParam("song_id", songId);
        // userWealId is sent under the name from_user_wealth_id.
        putParam("from_user_wealth_id", userWealId);
        // This value is read from the ConfigManager singleton at call time rather than passed by
        // the caller, so it holds whatever was last stored there.
        putParam("douge_level", ConfigManager.getInstance().getDougeLevel());

        ConfigKey configKey = KtvUrlConfigKeys.likeUrl;
        String baseUrl = ConfigUrls.getBaseUrl(configKey);

        super.request2(configKey, baseUrl, new ResponseHandler<LikeSongRet>(LikeSongRet.class) {
            @Override
            public void onSuccess(LikeSongRet result, boolean isUsedCache) {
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

    public interface LikeSongCallback extends ResponseListener<LikeSongRet> {

    }

}
