package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.TopHotSongList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 点歌页的新歌飙升榜，按页取（page 从 1 开始，每页 pageSize 首）
 */
public class TopHotSongProtocol extends BaseProtocol {

    public interface OnResultListener {
        void onSuccess(TopHotSongList songsList);

        void onError(int errorCode, String errorMessage, ProtocolError error);
    }

    public TopHotSongProtocol(Context context) {
        super(context);
    }

    public void request(int page, int pageSize, final OnResultListener listener) {
        putParam("page", page);
        putParam("size", pageSize);
        ConfigKey key = KtvUrlConfigKeys.newSongIndexV2Url;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<TopHotSongList>(TopHotSongList.class) {
            @Override
            public void onSuccess(TopHotSongList result, boolean fromCache) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (listener != null) {
                    listener.onError(code, msg, error);
                }
            }
        });
    }
}
