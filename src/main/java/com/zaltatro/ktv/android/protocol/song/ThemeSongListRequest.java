package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.ThemeSongList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

/**
 * 主题歌曲列表，按主题 id 分页。
 */
public class ThemeSongListRequest extends SignedProtocol {

    public ThemeSongListRequest(Context context) {
        super(context, 0);
    }

    public void requestThemeSongs(int themeId, int page, int pageSize, final ThemeSongCallback callback) {
        putParam("themeId", themeId);
        putParam("page", page);
        putParam("size", pageSize);
        ConfigKey configKey = KtvUrlConfigKeys.themeSongListV2Url;
        super.requestWithCallback(configKey, ConfigUrls.getApiUrl(configKey), new com.zaltatro.ktv.android.protocol.base.ResponseHandler<ThemeSongList>(ThemeSongList.class) {

            @Override
            public void onSuccess(ThemeSongList t, boolean isRefresh) {
                callback.onSuccess(t);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                callback.onFailure(errorCode, errorMsg, error);
            }

        }, callback);
    }

    public interface ThemeSongCallback extends ResponseListener<ThemeSongList> {
    }
}
