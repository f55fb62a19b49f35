package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.SongInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 单首歌的信息（songInfoUrl）：按歌曲 id 取。
 */
public class SongInfoProtocol extends BaseProtocol {

    public interface Callback extends ResponseListener<SongInfo> {
    }

    public SongInfoProtocol(Context context) {
        super(context);
    }

    public void request(int songId, final Callback callback) {
        putParam("songId", songId);
        ConfigKey key = KtvUrlConfigKeys.songInfoUrl;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<SongInfo>(SongInfo.class) {
            @Override
            public void onSuccess(SongInfo result, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(code, msg, error);
                }
            }
        });
    }
}
