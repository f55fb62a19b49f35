package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.util.HashMap;

/**
 * Takes back the signed-in player's praise of an opus (opusPraiseDelUrl): the opus, its type and
 * the source of the praise are sent; the answer is handed on as a raw map ("flag" true when the
 * praise was taken back).
 */
public class CancelPraiseProtocol extends BaseProtocol {

    public interface Callback extends ResponseListener<HashMap> {
    }

    public CancelPraiseProtocol(Context context) {
        super(context);
    }

    public void request(long opusId, int opusType, int sourceType, final Callback callback) {
        putParam("opusId", Long.valueOf(opusId));
        putParam("opusType", Integer.valueOf(opusType));
        putParam("sourceType", Integer.valueOf(sourceType));
        ConfigKey configKey = KtvUrlConfigKeys.opusPraiseDelUrl;
        super.request2(configKey, ConfigUrls.getApiUrl(configKey), new ResponseHandler<HashMap>(HashMap.class) {
            @Override
            public void onSuccess(HashMap result, boolean fromCache) {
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
        });
    }
}
