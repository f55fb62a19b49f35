package com.zaltatro.ktv.android.recordapiimpl.protocol;

import android.content.Context;

import com.dalvatec.callback.TaskCallback;
import com.dalvatec.core.AppContextProvider;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.protocol.base.KtvProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * Requests a video play URL by hash and id. The response is parsed as a plain String.
 */
public class GetVideoUrlProtocol extends KtvProtocol {


    public GetVideoUrlProtocol(Context context) {
        super(context);
    }


    @Override
    protected boolean isCdnMethod(String url) {
        // Every URL this protocol requests is treated as a CDN method.
        return true;
    }

    public void request(String video_hash, int video_id, final TaskCallback<String> callback) {
        // The cast to Object selects the addParam(String, Object) overload. video_id is sent as an
        // int.
        addParam("video_hash", (Object) video_hash);
        addParam("video_id", video_id);
        ConfigKey configKey = new ConfigKey("ktv.dalvatec.url.get_teach_video");
        String url;
        if (AppContextProvider.isDebug) {
            url = "http://api.video-app.example" + "/show/v1/video/play_url";
        } else {
            url = "http://api.video-app.example" + "/show/v1/video/play_url";
        }
        super.request(configKey, url, new ResponseHandler(String.class) {
            @Override
            public void onResponse(Object bean, boolean outer) {
                success((String) bean, outer);
            }

            public void success(String bean, boolean outer) {


            }

            @Override
            public void onFail(int errorCode, String errMsg, ProtocolError serverError) {

            }
        });

    }
}
