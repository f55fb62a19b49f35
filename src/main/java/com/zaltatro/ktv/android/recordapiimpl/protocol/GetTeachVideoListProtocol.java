/*
 * Fetches the teaching videos for one audio id and passes the parsed TeachVideoRet to a
 * TaskCallback, or calls onFail on error. Requests go through BaseProtocol to a fixed endpoint
 * that is marked as CDN.
 */
package com.zaltatro.ktv.android.recordapiimpl.protocol;

import android.content.Context;

import com.dalvatec.callback.TaskCallback;
import com.zaltatro.common.utils.LogUtils;
import com.dalvatec.record.music_library.entity.TeachVideoRet;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 获得教学视频列表
 */
public class GetTeachVideoListProtocol extends BaseProtocol {


    public GetTeachVideoListProtocol(Context context) {
        super(context);
    }


    @Override
    protected boolean isCdnUrl(String url) {
        return true;
    }

    /**
     * audio_id is cast to Object so that addParam resolves with an Object argument. The same URL
     * is used whether or not LogUtils.isDebug is set.
     */
    public void request(String audio_id, final TaskCallback<TeachVideoRet> callback) {
        addParam("audio_id", (Object) audio_id);
        ConfigKey configKey = new ConfigKey("ktv.dalvatec.url.get_teach_video");
        String url;
        if (LogUtils.isDebug) {
            url = "http://api.video-app.example" + "/show/v1/song/teach_video_list";
        } else {
            url = "http://api.video-app.example" + "/show/v1/song/teach_video_list";
        }
        super.request(configKey, url, new ResponseHandler(TeachVideoRet.class) {
            @Override
            public void onSuccess(Object bean, boolean outer) {
                success((TeachVideoRet) bean, outer);
            }

            public void success(TeachVideoRet bean, boolean outer) {
                if (callback != null)
                    callback.onSuccess(bean);
            }

            // The error code, message and server error are dropped, so the callback only learns
            // that the call failed; a null callback ignores both outcomes.
            @Override
            public void onFailure(int errorCode, String errMsg, ProtocolError serverError) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }
}
