/*
 * Queries a Boolean status for one video and relays it to the caller. queryVideoStatus puts
 * videoId and resolves the URL from videoStatusUrl through getApiUrl. It sends the request with
 * request2, using a handler that decodes the body as Boolean and forwards the result or the
 * failure to an optional VideoStatusCallback.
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

public class VideoStatusProtocol extends BaseProtocol {

    public interface VideoStatusCallback extends ResponseListener<Boolean> {
    }

    public VideoStatusProtocol(Context context) {
        super(context);
    }

    public void queryVideoStatus(int videoId, final VideoStatusCallback callback) {
        putParam("videoId", Integer.valueOf(videoId));
        ConfigKey configKey = KtvConfigKeys.videoStatusUrl;
        super.request2(configKey,
                ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<Boolean>(Boolean.class) {

                    @Override
                    public void onSuccess(Boolean result, boolean fromCache) {
                        // A null callback drops the status. The fromCache flag is not passed on.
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
