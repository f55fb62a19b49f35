package com.zaltatro.ktv.android.protocol.video;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.video.VideoList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 视频播放页往下翻时接着播的视频（热门视频），按页取，page 从 1 开始。
 */
public class NextVideoListProtocol extends BaseProtocol {

    public interface Callback extends ResponseListener<VideoList> {
    }

    public NextVideoListProtocol(Context context) {
        super(context);
    }

    public void request(int page, int pageSize, final Callback callback) {
        putParam("page", page);
        putParam("pageSize", pageSize);
        ConfigKey key = KtvUrlConfigKeys.hotVideoV2Url;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<VideoList>(VideoList.class) {
            @Override
            public void onSuccess(VideoList result, boolean fromCache) {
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
