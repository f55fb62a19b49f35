package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.newsongs.RespHisTheme;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 热门主题列表（走 cdn），按页取
 */
public class ThemeListRequest extends BaseProtocol {

    public interface ThemeCallback {
        void onSuccess(RespHisTheme themeInfo);

        void onError(int code, String msg, ProtocolError protocolError);
    }

    public ThemeListRequest(Context context) {
        super(context);
    }

    public void request(int pageSize, int page, final ThemeCallback callback) {
        putParam("page", page);
        putParam("size", pageSize);
        ConfigKey key = KtvConfigKeys.songPopularThemeListCdn;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<RespHisTheme>(RespHisTheme.class) {
            @Override
            public void onSuccess(RespHisTheme result, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onError(code, msg, error);
                }
            }
        });
    }
}
