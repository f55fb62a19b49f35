/*
 * Sends one opus id to the server and relays the Boolean answer. queryOpusId puts opusId and
 * resolves the URL from opusIdQueryUrl through getApiUrl. It sends the request with request2,
 * using a handler that decodes the body as Boolean and forwards the result or the failure to an
 * optional OpusIdQueryCallback.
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

public class OpusIdQueryProtocol extends BaseProtocol {

    public interface OpusIdQueryCallback extends ResponseListener<Boolean> {
    }

    public OpusIdQueryProtocol(Context context) {
        super(context);
    }

    public void queryOpusId(long opusId, final OpusIdQueryCallback callback) {
        putParam("opusId", Long.valueOf(opusId));
        ConfigKey configKey = KtvConfigKeys.opusIdQueryUrl;
        super.request2(configKey,
                ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<Boolean>(Boolean.class) {

                    @Override
                    public void onSuccess(Boolean result, boolean fromCache) {
                        // A null callback discards the answer. The fromCache flag is not passed
                        // on.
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
