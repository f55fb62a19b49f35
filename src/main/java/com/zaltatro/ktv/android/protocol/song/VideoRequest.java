/*
 * Fetches the video for one song, by id and hash key, and passes the parsed VideoBean to a
 * VideoCallback. requestVideo rejects a non-positive songId on the client. Otherwise it puts the
 * params and calls request with a null-checked handler. The overrides make the request cached for
 * one hour, with silent errors.
 */
package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.mv.entity.VideoBean;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class VideoRequest extends BaseProtocol {

    public VideoRequest(Context context) {
        super(context);
    }

    public void requestVideo(int songId, String hashKey, final VideoCallback callback) {
        // For a songId of 0 or below, the callback, if any, gets error -16 with
        // ProtocolError.client. The method then returns before any param is put or any request is
        // made.
        if (songId <= 0) {

            if (callback != null) {
                callback.onFailure(-16, "songId is illegal",
                        ProtocolError.client);
            }

            return;
        }

        putParam("songId", songId);
        putParam("hashKey", hashKey);
        ConfigKey configKey = KtvUrlConfigKeys.songVideoUrl;
        String apiUrl = ConfigUrls.getUrlH(configKey);
        super.request(configKey, apiUrl, new com.zaltatro.ktv.android.protocol.base.ResponseHandler<VideoBean>(VideoBean.class) {

            @Override
            public void onSuccess(VideoBean t, boolean isRefresh) {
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

    @Override
    protected boolean needsCache() {
        return true;
    }

    @Override
    protected boolean isSilentError() {
        return true;
    }

    @Override
    protected long getCacheExpire() {
        // 3600000 ms is 60 × 60 × 1000, which is one hour.
        return 3600000L;
    }

    public static interface VideoCallback extends ResponseListener<VideoBean> {
    }

}
