/*
 * Fetches a player's start-PK remind status from a service URL and relays it to the caller as a
 * GetStartPkRemindStatusResponse. requestStatus adds the player id as a param and then calls
 * requestWithCallback with an anonymous handler. The handler forwards success or failure only when
 * the callback is non-null, and the callback is also passed to the base call as its final
 * argument.
 */
package com.zaltatro.ktv.android.protocol.match;

import android.content.Context;

import com.zaltatro.dto.sing.match.GetStartPkRemindStatusResponse;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class StartPkRemindProtocol extends BaseProtocol {

    /**
     * Fixes the ResponseListener type to GetStartPkRemindStatusResponse and adds nothing else.
     */
    public interface StartPkRemindCallback extends ResponseListener<GetStartPkRemindStatusResponse> {
    }

    public StartPkRemindProtocol(Context context) {
        super(context);
    }

    public void requestStatus(long playerId, final StartPkRemindCallback startPkRemindCallback) {
        putParam("playerId", Long.valueOf(playerId));
        // The boolean flag given to onSuccess is dropped, so only the parsed response reaches the
        // callback.
        super.requestWithCallback(KtvConfigKeys.competitionStartPkRemindStatus, ConfigUrls.getServiceUrl(KtvConfigKeys.competitionStartPkRemindStatus), new ResponseHandler<GetStartPkRemindStatusResponse>(GetStartPkRemindStatusResponse.class) {
            @Override
            public void onSuccess(GetStartPkRemindStatusResponse getStartPkRemindStatusResponse, boolean flag) {
                if (startPkRemindCallback != null) {
                    startPkRemindCallback.onSuccess(getStartPkRemindStatusResponse);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                if (startPkRemindCallback != null) {
                    startPkRemindCallback.onFailure(errorCode, errorMessage, protocolError);
                }
            }
        }, startPkRemindCallback);
    }
}
