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
 * Counts one forward (share) of an opus for its owner; reports whether the server took it.
 */
public class ForwardOpusProtocol extends BaseProtocol {

    public interface ForwardOpusCallback extends ResponseListener<Boolean> {
    }

    public ForwardOpusProtocol(Context context) {
        super(context);
    }

    public void forward(long opusId, long playerId, final ForwardOpusCallback callback) {
        putParam("opusId", Long.valueOf(opusId));
        putParam("playerId", Long.valueOf(playerId));
        ConfigKey configKey = KtvUrlConfigKeys.opusForwardCountV2Url;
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
