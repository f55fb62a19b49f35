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
 * 点歌页的热门歌曲，按页取（page 从 1 开始，每页 pageSize 首）
 */
public class ProtectCardHelper extends BaseProtocol {

    public interface ResultCallback {
        void onSuccess(TopHotSongList result);

        void onFail(int failCode, String message, ProtocolError error);
    }

    public ProtectCardHelper(Context context) {
        super(context);
    }

    public void request(int page, int pageSize, final ResultCallback callback) {
        putParam("page", page);
        putParam("size", pageSize);
        ConfigKey key = KtvUrlConfigKeys.topHotSongIndexUrl;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<TopHotSongList>(TopHotSongList.class) {
            @Override
            public void onSuccess(TopHotSongList result, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFail(code, msg, error);
                }
            }
        });
    }
}
