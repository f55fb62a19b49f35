package com.zaltatro.ktv.android.protocol.pitch;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.SongPitchV2;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 取歌曲的音高线（音准高亮）：按歌曲 id、伴奏 hash 和码率。
 */
public class PitchProtocol extends BaseProtocol {

    public interface PitchCallback extends ResponseListener<SongPitchV2> {
    }

    public PitchProtocol(Context context) {
        super(context);
    }

    public void request(int songId, String hashKey, String albumAudioId, String bitRate, final PitchCallback callback) {
        putParam("songId", Integer.valueOf(songId));
        putParam("hash", hashKey);
        putParam("albumAudioId", albumAudioId);
        putParam("bitRate", bitRate);
        ConfigKey configKey = KtvUrlConfigKeys.songPitchV2Url;
        super.requestWithCallback(configKey,
                ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<SongPitchV2>(SongPitchV2.class) {

                    @Override
                    public void onSuccess(SongPitchV2 result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(statusCode, errorMessage, error);
                        }
                    }
                },
                callback);
    }
}
