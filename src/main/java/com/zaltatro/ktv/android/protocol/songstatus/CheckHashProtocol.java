package com.zaltatro.ktv.android.protocol.songstatus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.newsongs.SongHashRealTime;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 实时检查一首歌的伴奏 hash 是否仍是最新：check 为 1 时以 hashRs 给出的最新 hash 为准（findRs 不为 1 时没有找到）。
 */
public class CheckHashProtocol extends BaseProtocol {

    public interface Callback extends ResponseListener<SongHashRealTime> {
    }

    public CheckHashProtocol(Context context) {
        super(context);
    }

    public void check(int songId, String hashKey, final Callback callback) {
        putParam("songId", Integer.valueOf(songId));
        putParam("hashKey", hashKey);
        ConfigKey configKey = KtvUrlConfigKeys.newestHashRealtimeUrl;
        super.requestWithCallback(configKey,
                ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<SongHashRealTime>(SongHashRealTime.class) {

                    @Override
                    public void onSuccess(SongHashRealTime result, boolean fromCache) {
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
