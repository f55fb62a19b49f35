/*
 * Asks for the room-creation ticket for a user and reports a Boolean result or the failure to a
 * RoomTicketCallback. checkRoomTicket puts the app agent, the user id, a fixed ticket id from
 * KTVConfigure and the current session token. It then calls the base request method with a
 * relaying handler.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class RoomTicketCheckRequest extends BaseRoomRequest {

    public RoomTicketCheckRequest(Context context) {
        super(context, 1);
    }

    /**
     * userId comes from the caller, not GlobalUser, so the caller chooses whose ticket is
     * requested.
     */
    public void checkRoomTicket(final String appAgent, long userId, final RoomTicketCallback callback) {
        putParam("app_agent", (Object) appAgent);// 获取ticket的appType
        putParam("user_id", userId);// 用户ID
        putParam("ticket_id", KTVConfigure.KTV_KROOM_CREATE_ROOM_TICKET_ID);// 所要领取的ticket编号
        // The token is read when the method runs and put at once, so a later token change does not
        // alter this request's parameters.
        putParam("session", (Object) UserEnvironment.getToken());// Session令牌
        super.request(KtvUrlConfigKeys.getTicketUrl, ConfigUrls.getBaseUrl(KtvUrlConfigKeys.getTicketUrl),
                new ResponseHandler<Boolean>(Boolean.class) {

                    @Override
                    public void onSuccess(Boolean response, boolean hasPermission) {
                        // The response is passed on as a boxed Boolean with no unboxing here, so a
                        // null value would not throw in this handler.
                        if (callback != null) {
                            callback.onSuccess(response);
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

    public static interface RoomTicketCallback extends ResponseListener<Boolean> {
    }

}
