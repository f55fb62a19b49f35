/*
 * Sends a praise for the given player to the kingsPraiseFriend endpoint and passes the raw string
 * reply to a KingsPraiseFriendCallback. The handler is raw and built with String.class, so the
 * body arrives as an Object and is cast to String before delivery. Failures are forwarded
 * unchanged.
 */
package com.zaltatro.ktv.android.protocol.kingpk;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class KingsPraiseFriendRequest extends BaseProtocol {

    public KingsPraiseFriendRequest(Context context) {
        super(context);
    }

    public void fetch(long playerId, final KingsPraiseFriendCallback callback) {
        putParam("playerId", playerId);

        request(KtvConfigKeys.kingsPraiseFriend, ConfigUrls.getApiUrl(KtvConfigKeys.kingsPraiseFriend),
                new ResponseHandler(String.class) {

                    @Override
                    public void onSuccess(Object data, boolean fromCache) {
                        // The raw handler type hands data over as Object; the cast depends on the
                        // String.class given to the handler above.
                        deliverString((String) data, fromCache);
                    }

                    // fromCache is accepted but dropped, because the callback only takes the
                    // string.
                    public void deliverString(String data, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(data);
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

    /**
     * Adds nothing to ResponseListener; it only fixes the result type to the raw String reply.
     */
    public interface KingsPraiseFriendCallback extends ResponseListener<String> {

    }
}
