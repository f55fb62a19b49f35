/*
 * Queries information about one video and returns it as an untyped HashMap. queryVideoInfo puts
 * videoId and resolves the URL from videoInfoUrl through getApiUrl. It sends the request with
 * request2, using a handler that decodes into HashMap and forwards the map or the failure to an
 * optional VideoInfoCallback.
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

public class VideoInfoProtocol extends BaseProtocol {

    /**
     * The result type is a raw HashMap, so callers must look up keys themselves and cast the
     * values.
     */
    public interface VideoInfoCallback extends ResponseListener<HashMap> {
    }

    public VideoInfoProtocol(Context context) {
        super(context);
    }

    public void queryVideoInfo(int videoId, final VideoInfoCallback callback) {
        putParam("videoId", Integer.valueOf(videoId));
        ConfigKey configKey = KtvConfigKeys.videoInfoUrl;
        super.request2(configKey,
                ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<HashMap>(HashMap.class) {

                    @Override
                    public void onSuccess(HashMap result, boolean fromCache) {
                        // A null callback discards the map. The fromCache flag is dropped.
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
