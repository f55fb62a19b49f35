/*
 * Sends a player's competition remind setting to a service URL and relays the result.
 * requestCompRemind adds the player id and remind status as params and then passes an
 * IsSuccessResponse handler to the base request. The handler forwards success or failure to the
 * caller's callback and skips it when the callback is null.
 */
package com.zaltatro.ktv.android.protocol.match;

import android.content.Context;

import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class CompRemindProtocol extends BaseProtocol {

    /**
     * Fixes the ResponseListener type to IsSuccessResponse and adds no methods.
     */
    public interface CompRemindCallback extends ResponseListener<IsSuccessResponse> {
    }

    public CompRemindProtocol(Context context) {
        super(context);
    }

    public void requestCompRemind(long playerId, int remindStatus, final CompRemindCallback compRemindCallback) {
        putParam("playerId", Long.valueOf(playerId));
        putParam("compRemindStatus", Integer.valueOf(remindStatus));
        // Uses request rather than requestWithCallback, so the callback reaches the base class
        // only through the handler. The onSuccess flag is not forwarded.
        super.request(KtvConfigKeys.competitionStartPkRemind, ConfigUrls.getServiceUrl(KtvConfigKeys.competitionStartPkRemind), new ResponseHandler<IsSuccessResponse>(IsSuccessResponse.class) {
            @Override
            public void onSuccess(IsSuccessResponse isSuccessResponse, boolean flag) {
                if (compRemindCallback != null) {
                    compRemindCallback.onSuccess(isSuccessResponse);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                if (compRemindCallback != null) {
                    compRemindCallback.onFailure(errorCode, errorMessage, protocolError);
                }
            }
        });
    }
}
