/*
 * Sends a video id together with an mhpack string and returns the response as an untyped HashMap.
 * queryVideoMhpack puts both values and resolves the URL from videoMhpackUrl through getApiUrl. It
 * sends the request with request2, using a handler that forwards the map or the failure to an
 * optional VideoMhpackCallback.
 */
package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.util.HashMap;

public class VideoMhpackProtocol extends BaseProtocol {

    public VideoMhpackProtocol(Context context) {
        super(context);
    }

    public interface VideoMhpackCallback extends ResponseListener<HashMap> {
    }

    public void queryVideoMhpack(int videoId, String mhpack, final VideoMhpackCallback callback) {
        putParam("videoId", Integer.valueOf(videoId));
        // The mhpack string is passed on exactly as the caller supplies it, with no empty or null
        // check here.
        putParam("mhpack", (Object) mhpack);
        ConfigKey configKey = KtvConfigKeys.videoMhpackUrl;
        super.request2(configKey,
                ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<HashMap>(HashMap.class) {

                    @Override
                    public void onSuccess(HashMap result, boolean fromCache) {
                        // A null callback ignores the result. The fromCache flag is not forwarded.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(statusCode, errorMessage, error);
                        }
                    }
                }
        );
    }
}
