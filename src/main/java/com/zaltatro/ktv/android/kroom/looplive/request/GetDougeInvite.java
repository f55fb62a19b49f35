/*
 * Sends a room id and an invite id to the address configured under douGeAcceptInviteUrl. It then
 * passes the parsed DougeInviteMessage, or the failure code, message and ProtocolError, to the
 * caller's DougeInviteCallback. A GetDougeInvite is built with a Context, and getDougeInvite puts
 * both parameters and starts the request in a single call. A null callback means the outcome is
 * dropped.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteMessage;
import com.zaltatro.ktv.android.kroom.request.base.LegacyRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class GetDougeInvite extends LegacyRoomRequest {

    public GetDougeInvite(Context context) {
        super(context);
    }

    /**
     * dougeId travels under the key invite_id. Both parameters must be put before
     * requestWithCallback starts the call.
     */
    public void getDougeInvite(long roomId, long dougeId, final DougeInviteCallback callback) {
        putParam("room_id", roomId);
        putParam("invite_id", dougeId);
        // The callback is handed to requestWithCallback as its last argument, as well as being
        // wrapped by the handler below.
        super.requestWithCallback(KtvUrlConfigKeys.douGeAcceptInviteUrl, ConfigUrls.getBaseUrl(KtvUrlConfigKeys.douGeAcceptInviteUrl),
                new ResponseHandler<DougeInviteMessage>(DougeInviteMessage.class) {
                    @Override
                    public void onSuccess(DougeInviteMessage result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(code, msg, error);
                        }
                    }
                }, callback);
    }

    public interface DougeInviteCallback extends ResponseListener<DougeInviteMessage> {

    }
}
