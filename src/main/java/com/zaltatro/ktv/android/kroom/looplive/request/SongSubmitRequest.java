/*
 * Sends song-submission data for a room and receives a RoomSong. submitSong puts the room, record,
 * user, song and mic-type parameters, adds the scores and an auth flag only in some cases, and
 * calls requestWithCallback on the URL under nextSongUrl. Unlike its siblings, it passes the
 * callback to the base call as well as wrapping it in the handler.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 提交歌曲信息
 */
public class SongSubmitRequest extends BaseRoomRequest {

    public SongSubmitRequest(Context context) {
        super(context, 1);
    }

    public void submitSong(int isChoose, long roomId, int recordId, int isFirstTime, long songId, long userId, int upmicType, int score, int voice, final SongSubmitCallback callback) {
        putParam("room_id", roomId);
        // isChoose is sent under the name is_auto.
        putParam("is_auto", isChoose);
        putParam("record_id", recordId);
        putParam("user_id", userId);
        putParam("upmic_type", upmicType);
        putParam("curr_song_id", songId);
        // score goes out as total_score and voice as score. A value of zero or less leaves its
        // field out, so score 85 and voice 0 send only total_score 85.
        if (score > 0) {
            putParam("total_score", score);
        }
        if (voice > 0) {
            putParam("score", voice);
        }
        // need_auth 0 is added only when isFirstTime is 0. Any other value sends no need_auth.
        if(isFirstTime==0) {
            putParam("need_auth", 0);
        }

        ConfigKey configKey;
        String baseUrl;

            // configKey is always nextSongUrl.
            configKey = KtvUrlConfigKeys.nextSongUrl;
            baseUrl = ConfigUrls.getBaseUrl(configKey);

        // The callback is given twice: inside the handler, which delivers the result, and as the
        // last argument of requestWithCallback, where the base class decides its use.
        super.requestWithCallback(configKey, baseUrl, new ResponseHandler<RoomSong>(RoomSong.class) {
            @Override
            public void onSuccess(RoomSong result, boolean isUsedCache) {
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
        }, callback);
    }

    public interface SongSubmitCallback extends ResponseListener<RoomSong> {

    }

}
