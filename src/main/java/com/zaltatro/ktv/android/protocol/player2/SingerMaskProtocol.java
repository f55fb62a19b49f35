/*
 * Sends a masked-singer clue message from one player to a target. requestSingerMask puts five
 * parameters, reads its URL through getUrl from a key in KtvConfigKeys rather than
 * KtvUrlConfigKeys, and forwards the untyped reply or the error to the callback.
 */
package com.zaltatro.ktv.android.protocol.player2;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

public class SingerMaskProtocol extends BaseProtocol {

    public SingerMaskProtocol(Context applicationContext) {
        super(applicationContext);
    }

    public void requestSingerMask(long playerId, long targetId, int type, String url, String maskSingerImg, Callback callback) {
        putParam("playerId", playerId);
        putParam("targetId", targetId);
        putParam("type", type);
        // Both String values are cast to Object so the Object overload of putParam is chosen. Null
        // values are not filtered here.
        putParam("url", (Object) url);
        putParam("maskSingerImg", (Object) maskSingerImg);

        ConfigKey configKey = KtvConfigKeys.chatShareMaskClueMessage;
        String reqUrl = ConfigUrls.getUrl(configKey);
        // Success passes the raw Object and drops isFromCache. Either outcome is skipped when
        // callback is null.
        super.requestWithCallback(configKey, reqUrl, new ResponseHandler<Object>(Object.class) {

            @Override
            public void onSuccess(Object object, boolean isFromCache) {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage, error);
                }

            }
        }, callback);
    }

    public interface Callback extends
            com.zaltatro.ktv.android.protocol.base.ResponseListener<Object> {
    }
}
