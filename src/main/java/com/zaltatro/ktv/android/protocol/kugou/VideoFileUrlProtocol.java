package com.zaltatro.ktv.android.protocol.kugou;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.video.VideoFileUrl;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 视频文件地址：按视频 hash 取可播放的地址（ktv.common.video.file_url）。
 */
public class VideoFileUrlProtocol extends BaseProtocol {

    public interface Callback {
        void onSuccess(VideoFileUrl entity);

        void onFail(int errCode, String errMsg, ProtocolError error);
    }

    public VideoFileUrlProtocol(Context context) {
        super(context);
    }

    public void request(String hash, final Callback callback) {
        putParam("hash", hash);
        ConfigKey configKey = KtvConfigKeys.commonVideoFileUrl;
        super.request2(configKey, ConfigUrls.getApiUrl(configKey), new ResponseHandler<VideoFileUrl>(VideoFileUrl.class) {
            @Override
            public void onSuccess(VideoFileUrl result, boolean fromCache) {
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
