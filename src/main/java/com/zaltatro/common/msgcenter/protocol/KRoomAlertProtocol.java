/*
 * Sends a private alert from the current player to another player through the signed protocol base
 * class. The bus id, target player, alert text and extra entity are stored with putParam, the URL
 * is resolved from a config key, and the server reply is forwarded to an optional listener.
 */
package com.zaltatro.common.msgcenter.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.msgcenter.entity.KRoomEntity;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class KRoomAlertProtocol extends SignedProtocol {
    public KRoomAlertProtocol(Context cxt) {
        super(cxt, 1);
    }

    public interface KRoomAlertCallback extends ResponseListener<Object> {
    }

    /**
     * A null callback is allowed: both handler branches check it before forwarding, so the request
     * still runs and its outcome is dropped. The same callback is also passed as the last argument
     * to requestWithCallback.
     */
    public void sendKRoomAlert(int busId, long toPlayerId, String alert, KRoomEntity extra, final KRoomAlertCallback callback) {
        putParam("busId", busId);
        putParam("toPlayerId", toPlayerId);
        putParam("alert", (Object) alert);
        putParam("extra", extra);
        // The same config key is resolved to the API URL and also handed to the request.
        ConfigKey configKey = KtvConfigKeys.dougeSendPrivateMessage;
        String url = ConfigUrls.getApiUrl(configKey);
        super.requestWithCallback(configKey, url, new ResponseHandler<Object>(Object.class) {
            @Override
            public void onSuccess(Object o, boolean b) {
                if (callback != null) {
                    callback.onSuccess(o);
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                if (callback != null) {
                    callback.onFailure(code, reason, protocolErr);
                }
            }
        }, callback);
    }

    @Override
    protected boolean useGsonBody() {
        // Overrides the base-class hook so this request is flagged as using a Gson body.
        return true;
    }
}
