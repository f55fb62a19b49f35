package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.HundredSongPage;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 热门歌曲（新歌百首榜 ktv.song.url.newhundred）：取前 pageSize 首。
 */
public class HotSongRequest extends BaseProtocol {

    public interface HotSongCallback {
        void onSuccess(HundredSongPage page);

        void onFail(int code, String msg, ProtocolError error);
    }

    public HotSongRequest(Context context) {
        super(context);
    }

    public void request(int pageSize, final HotSongCallback callback) {
        putParam("page", 1);
        putParam("pagesize", pageSize);
        ConfigKey configKey = KtvUrlConfigKeys.newHundredUrl;
        super.request2(configKey, ConfigUrls.getApiUrl(configKey), new ResponseHandler<HundredSongPage>(HundredSongPage.class) {
            @Override
            public void onSuccess(HundredSongPage result, boolean fromCache) {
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
