/*
 * Sends a ticket purchase for a room user and returns the parsed PurchaseTicketRet through a
 * caller-supplied callback. purchaseTicket fills the request parameters, including the fixed
 * ticket id from KTVConfigure and the session token, then calls request2 with the endpoint key and
 * the base URL resolved from that same key. The anonymous ResponseHandler unwraps the outcome and
 * passes it on to PurchaseTicketCallback.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.kroom.looplive.entity.PurchaseTicketRet;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class PurchaseTicketRequest extends BaseRoomRequest {

    /**
     * Narrows ResponseListener to PurchaseTicketRet, so callers receive a typed result without
     * casting.
     */
    public interface PurchaseTicketCallback extends ResponseListener<PurchaseTicketRet> {}

    public PurchaseTicketRequest(Context context) {
        super(context, 1);
    }

    public void purchaseTicket(String appAgent, long roomUserId, final PurchaseTicketCallback callback) {
        putParam("app_agent", appAgent);
        putParam("user_id", roomUserId);
        // The ticket id is not a method argument: every purchase made here uses the one configured
        // constant.
        putParam("ticket_id", KTVConfigure.KTV_KROOM_CREATE_ROOM_TICKET_ID);
        // The session token is read from UserEnvironment on each call rather than kept in the
        // instance.
        putParam("session", UserEnvironment.getToken());

        super.request2(KtvUrlConfigKeys.purchaseTicketUrl,
                ConfigUrls.getBaseUrl(KtvUrlConfigKeys.purchaseTicketUrl),
                new ResponseHandler<PurchaseTicketRet>(PurchaseTicketRet.class) {
                    @Override
                    public void onSuccess(PurchaseTicketRet response, boolean isFullData) {
                        // A null callback is accepted, and the result is then dropped; isFullData
                        // is ignored and only the parsed body is passed on.
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                        // Failures are passed through with the base layer's error code, message
                        // and ProtocolError left unchanged.
                        if (callback != null) {
                            callback.onFailure(errorCode, error, protocolError);
                        }
                    }
                });
    }
}
