package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.SGetAblum;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 歌曲的原唱（专辑里的音频：hash、歌名、歌手、封面）
 */
public class AlbumProtocol extends BaseProtocol {

    public interface AlbumCallback {
        void onAlbumLoaded(SGetAblum album);

        void onAlbumError(int errCode, String errMsg, ProtocolError error);
    }

    public AlbumProtocol(Context context) {
        super(context);
    }

    public void requestAlbum(int songId, final AlbumCallback callback) {
        putParam("songId", songId);
        ConfigKey configKey = KtvConfigKeys.songAlbumAudio;
        super.request2(configKey, ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<SGetAblum>(SGetAblum.class) {
                    @Override
                    public void onSuccess(SGetAblum result, boolean fromCache) {
                        if (callback != null) {
                            callback.onAlbumLoaded(result);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onAlbumError(statusCode, errorMessage, error);
                        }
                    }
                });
    }
}
