/*
 * Asks the server for a video's play URL from its hash and id, and returns the response as a
 * String through a TaskCallback. It sends under the get_teach_video config key and marks its URL
 * as CDN.
 */
package com.zaltatro.ktv.android.recordapiimpl.protocol;

import android.content.Context;

import com.dalvatec.callback.TaskCallback;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

public class GetVideoUrlProtocol extends BaseProtocol {


    public GetVideoUrlProtocol(Context context) {
        super(context);
    }


    @Override
    protected boolean isCdnUrl(String url) {
        return true;
    }

    /**
     * video_hash goes in as an Object and video_id as an int; both branches pick the same URL.
     */
    public void request(String video_hash, int video_id, final TaskCallback<String> callback) {
        addParam("video_hash", (Object) video_hash);
        addParam("video_id", video_id);
        ConfigKey configKey = new ConfigKey("ktv.dalvatec.url.get_teach_video");
        String url;
        if (LogUtils.isDebug) {
            url = "http://api.video-app.example" + "/show/v1/video/play_url";
        } else {
            url = "http://api.video-app.example" + "/show/v1/video/play_url";
        }
        // The cast in onSuccess relies on the handler being built for String.class; the value is
        // passed on unchanged.
        super.request(configKey, url, new ResponseHandler(String.class) {
            @Override
            public void onSuccess(Object bean, boolean outer) {
                success((String) bean, outer);
            }

            // Mended: the answer and the failure never reached the callback; they go to it now,
            // as in GetTeachVideoListProtocol.
            public void success(String bean, boolean outer) {
                if (callback != null)
                    callback.onSuccess(bean);
            }

            // Failure details are dropped; only onFail reaches the callback.
            @Override
            public void onFailure(int errorCode, String errMsg, ProtocolError serverError) {
                if (callback != null)
                    callback.onFail();
            }
        });

    }
}
