/*
 * Submits one song's details for a room. addSong copies fields from a SongInfo into request
 * parameters, adds the room id, the record id and the current player id, and calls request2
 * against the URL configured under requestSongUrl. The Boolean reply, or the error, is forwarded
 * to the optional AddSongCallback.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

/**
 * 添加歌曲
 */
public class AddSongRequest extends BaseRoomRequest {

    public AddSongRequest(Context context) {
        super(context, 1);
    }

    /**
     * Every parameter is set with putParam before request2 runs. The (Object) casts make Java pick
     * the Object-typed overload of putParam for string values. The callback may be null, and then
     * the reply is dropped.
     */
    public void addSong(long roomId, int recordId, SongInfo songInfo, final AddSongCallback callback) {
        putParam("song_id", songInfo.getSongId());
        putParam("song_name", (Object) songInfo.getSongName());
        putParam("singer", (Object) songInfo.getSingerName());
        // hash is sent only when the song has a non-empty hash key, so such a song goes out
        // without the parameter.
        if (!TextUtils.isEmpty(songInfo.getHashKey())) {
            putParam("hash", (Object) songInfo.getHashKey());
        }
        // key_word joins song and singer with a spaced dash: "Song A" and "Singer B" give "Song A
        // - Singer B". A null name becomes the text null through string concatenation.
        putParam("key_word", (Object) (songInfo.getSongName() + " - " + songInfo.getSingerName()));
        putParam("duration", songInfo.getPlayTime());
        putParam("album_url", (Object) songInfo.getAlbumURL());
        putParam("hasPitch", songInfo.getHasPitch());
        putParam("composeHash", (Object) songInfo.getComposeHash());
        // The user id comes from GlobalUser, not from the method arguments.
        putParam("uid", GlobalUser.getPlayerId());
        putParam("room_id", roomId);
        putParam("record_id", recordId);
        /*码率*/
        putParam("bitRate", songInfo.getBitRate());

        ConfigKey configKey = KtvUrlConfigKeys.requestSongUrl;
        String baseUrl = ConfigUrls.getBaseUrl(configKey);

        super.request2(configKey, baseUrl, new ResponseHandler<Boolean>(Boolean.class) {
            @Override
            public void onSuccess(Boolean result, boolean isUsedCache) {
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

    public interface AddSongCallback extends ResponseListener<Boolean> {

    }

}
