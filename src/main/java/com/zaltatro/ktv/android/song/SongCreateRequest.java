package com.zaltatro.ktv.android.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 为还没有歌曲 id（id 为 0）的伴奏建歌：按 hash、歌名、歌手提交，返回带新 id 的歌曲。
 */
public class SongCreateRequest extends BaseProtocol {

    public interface SongCreateCallback {
        void onSuccess(Song newSong, int songId);

        void onFailure(String errorMsg, ProtocolError error);
    }

    public SongCreateRequest(Context context) {
        super(context);
    }

    public void createSong(Song song, final SongCreateCallback callback) {
        putParam("hash", song.getHashKey() == null ? "" : song.getHashKey());
        putParam("songName", song.getSongName() == null ? "" : song.getSongName());
        putParam("singerName", song.getSingerName() == null ? "" : song.getSingerName());
        ConfigKey key = KtvUrlConfigKeys.createSongUrl;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<Song>(Song.class) {
            @Override
            public void onSuccess(Song result, boolean fromCache) {
                if (callback == null) {
                    return;
                }
                if (result != null && result.getSongId() > 0) {
                    callback.onSuccess(result, result.getSongId());
                } else {
                    callback.onFailure("歌曲信息有误", ProtocolError.protocol);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(msg, error);
                }
            }
        });
    }
}
