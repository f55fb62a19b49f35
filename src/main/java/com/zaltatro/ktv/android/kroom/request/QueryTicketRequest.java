/*
 * Asks the server how many tickets a user holds and returns the parsed QueryTicketRet through a
 * typed callback. queryTicket puts the agent, user id and current session token as parameters,
 * then calls request2 with the ticketGotAmountUrl key and the base URL resolved from it. The
 * anonymous ResponseHandler forwards success or failure to QueryTicketCallback.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.looplive.entity.QueryTicketRet;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class QueryTicketRequest extends BaseRoomRequest {

    /**
     * Typed to QueryTicketRet, so onSuccess receives the ticket result directly.
     */
    public interface QueryTicketCallback extends ResponseListener<QueryTicketRet> {}

    public QueryTicketRequest(Context context) {
        super(context, 1);
    }

    public void queryTicket(String appAgent, long userId, final QueryTicketCallback callback) {
        putParam("app_agent", appAgent);
        putParam("user_id", userId);
        // The token is fetched on each call, so it is never cached in this object.
        putParam("session", UserEnvironment.getToken());

        super.request2(KtvUrlConfigKeys.ticketGotAmountUrl,
                ConfigUrls.getBaseUrl(KtvUrlConfigKeys.ticketGotAmountUrl),
                new ResponseHandler<QueryTicketRet>(QueryTicketRet.class) {
                    @Override
                    public void onSuccess(QueryTicketRet response, boolean isFullData) {
                        // The callback may be null; in that case both outcomes are silently
                        // discarded and isFullData is not used.
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                        if (callback != null) {
                            callback.onFailure(errorCode, error, protocolError);
                        }
                    }
                });
    }
}
