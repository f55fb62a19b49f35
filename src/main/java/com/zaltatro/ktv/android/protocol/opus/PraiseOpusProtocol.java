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
 * Praises an opus for the signed-in player (opusPraiseV2Url): the opus's singer, the opus, its
 * type and the praise type are sent; the answer is handed on as a raw map ("flag" true when the
 * praise counted).
 */
public class PraiseOpusProtocol extends BaseProtocol {

    public interface Callback extends ResponseListener<HashMap> {
    }

    public PraiseOpusProtocol(Context context) {
        super(context);
    }

    public void request(long singerId, long opusId, int opusType, int praiseType, final Callback callback) {
        putParam("singerId", Long.valueOf(singerId));
        putParam("opusId", Long.valueOf(opusId));
        putParam("opusType", Integer.valueOf(opusType));
        putParam("type", Integer.valueOf(praiseType));
        ConfigKey configKey = KtvUrlConfigKeys.opusPraiseV2Url;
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
