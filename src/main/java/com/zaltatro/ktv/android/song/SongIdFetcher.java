package com.zaltatro.ktv.android.song;

import android.content.Context;

import com.zaltatro.dto.sing.song.songs.RespSongSpecify;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SongSpecifyProtocol;

/**
 * 查歌曲 id：只有 hash 的伴奏（如 P2P 来的歌）向指定歌曲接口按 hash 查回完整歌曲和它的 id。
 */
public class SongIdFetcher {

    private final Context context;

    public SongIdFetcher(Context context) {
        this.context = context;
    }

    public void fetch(Song song, final Callback callback) {
        new SongSpecifyProtocol(context).request(song.getSongId(), song.getHashKey(), new SongSpecifyProtocol.Callback() {
            @Override
            public void onSuccess(RespSongSpecify resp) {
                Song result = resp == null ? null : resp.getSong();
                if (result == null || result.getSongId() <= 0) {
                    callback.onFail("歌曲已下架", ProtocolError.protocol);
                } else {
                    callback.onSuccess(result, result.getSongId());
                }
            }

            @Override
            public void onFail(int code, String msg, ProtocolError error) {
                callback.onFail(msg, error);
            }
        });
    }

    public interface Callback {
        void onSuccess(Song song, int songId);

        void onFail(String errorMsg, ProtocolError protocolError);
    }
}
