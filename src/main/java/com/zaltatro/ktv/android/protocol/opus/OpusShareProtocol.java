package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * Forwards an opus to the user's feed with a text; reports whether the server took it.
 */
public class OpusShareProtocol extends BaseProtocol {

    public interface ShareCallback extends ResponseListener<Boolean> {
    }

    public OpusShareProtocol(Context context) {
        super(context);
    }

    /** playerId is the opus owner's. */
    public void request(long playerId, long opusId, String text, final ShareCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        putParam("opusId", Long.valueOf(opusId));
        putParam("content", text);
        ConfigKey configKey = KtvUrlConfigKeys.opusForwardV2Url;
        super.request2(configKey,
                ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result, boolean fromCache) {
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
