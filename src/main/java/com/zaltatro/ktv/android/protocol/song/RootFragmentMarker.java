package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.TopHotSongList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

import java.util.List;

/**
 * 点歌页的推荐歌曲，按页取；singerIds 为用户本地歌曲的歌手 id（逗号分隔发送，可为空），服务器据此推荐。
 * 第一页走缓存：先回调缓存（onCacheState(true)），再回调网络结果。
 */
public class RootFragmentMarker extends BaseProtocol {

    public interface ResultCallback {
        void onCacheState(boolean cached);

        void onSuccess(TopHotSongList result);

        void onFail(int failCode, String message, ProtocolError error);
    }

    private int page;

    public RootFragmentMarker(Context context) {
        super(context);
    }

    @Override
    protected boolean needsCache() {
        return page <= 1;
    }

    public void request(int page, int pageSize, List<Integer> singerIds, final ResultCallback callback) {
        this.page = page;
        putParam("page", page);
        putParam("size", pageSize);
        if (singerIds != null && !singerIds.isEmpty()) {
            putParam("singerIds", TextUtils.join(",", singerIds));
        }
        ConfigKey key = KtvUrlConfigKeys.recommendListV2Url;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<TopHotSongList>(TopHotSongList.class) {
            @Override
            public void onSuccess(TopHotSongList result, boolean fromCache) {
                if (callback != null) {
                    callback.onCacheState(fromCache);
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
