/*
 * Asks the endpoint configured under inviteSettingUrl about a player and an invite type, and hands
 * back the reply parsed as a Boolean. requestInviteType puts both values as parameters and then
 * sends one request. Its inner ResponseHandler passes the parsed Boolean or the error to the
 * optional callback.
 */
package com.zaltatro.ktv.android.protocol.invite;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class CheckInviteTypeProtocol extends BaseProtocol {

    public CheckInviteTypeProtocol(Context context) {
        super(context);
    }

    /**
     * A null callback is allowed, because both handler branches check it. The result is then
     * simply dropped.
     */
    public void requestInviteType(long playerId, int inviteType, final InviteTypeCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        putParam("inviteType", Integer.valueOf(inviteType));

        // The same key both picks the URL through getApiUrl and is given to the base class. The
        // callback is passed to the base class as well as being captured by the handler.
        super.requestWithCallback(KtvUrlConfigKeys.inviteSettingUrl, ConfigUrls.getApiUrl(KtvUrlConfigKeys.inviteSettingUrl),
                new ResponseHandler<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result, boolean fromCache) {
                        if (callback != null) {
                            // The fromCache flag is not forwarded, so the caller cannot tell a
                            // cached answer from a fresh one.
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int what, String msg, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(what, msg, error);
                        }
                    }
                }, callback);
    }

    public interface InviteTypeCallback extends ResponseListener<Boolean> {
    }
}
