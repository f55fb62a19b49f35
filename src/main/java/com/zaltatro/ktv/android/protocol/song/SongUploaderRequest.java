/*
 * Looks up the uploader of a song and passes the parsed SongUploaderInfo to a
 * SongUploaderCallback. requestSongUploader puts the id and hash key and resolves the URL for its
 * config key. It sends through request with a handler that forwards each outcome when the callback
 * is non-null.
 */
package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.SongUploaderInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 通过歌曲id,以及歌曲的hashkey获取歌曲的上传者信息
 */
public class SongUploaderRequest extends BaseProtocol {

    public SongUploaderRequest(Context context) {
        super(context);
    }

    public void requestSongUploader(int songId, String hashKey, final SongUploaderCallback callback) {
        // songId is not range-checked here, unlike in the updates and video requests. The hash is
        // sent under the name hashKey.
        putParam("songId", songId);
        putParam("hashKey", hashKey);
        ConfigKey configKey = KtvUrlConfigKeys.ugcGetDetailUrl;
        String apiUrl = ConfigUrls.getUrlH(configKey);
        // Only the handler is passed to request, with no listener argument.
        super.request(configKey, apiUrl, new com.zaltatro.ktv.android.protocol.base.ResponseHandler<SongUploaderInfo>(SongUploaderInfo.class) {

            @Override
            public void onSuccess(SongUploaderInfo t, boolean isRefresh) {
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, error);
                }
            }

        });
    }
    
    public static interface SongUploaderCallback extends ResponseListener<SongUploaderInfo>{
    }

}
