/*
 * Requests the users that one player can invite and hands the parsed CanInviteUsers result, or the
 * failure, to a caller-supplied Callback. The player id is staged as the only parameter. The
 * endpoint is resolved from the inviteToWhomUrl config key. The request is then sent with an
 * anonymous handler that forwards each outcome to the callback.
 */
package com.zaltatro.ktv.android.protocol.friend;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.invite.CanInviteUsers;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 获取可以邀请的用户列表
 */
public class CanInviteUsersProtocol extends BaseProtocol {
    public CanInviteUsersProtocol(Context context) {
        super(context);
    }

    /**
     * A null callback is allowed: the request is still sent, and both handler branches check for
     * null, so the result is simply dropped.
     */
    public void requestCanInviteUsers(long playerId, final Callback callback) {
        putParam("playerId", playerId);
        ConfigKey configKey = KtvUrlConfigKeys.inviteToWhomUrl;
        String url = ConfigUrls.getApiUrl(configKey);
        super.requestWithCallback(configKey, url,
                new ResponseHandler<CanInviteUsers>(CanInviteUsers.class) {


                    // The isCache flag is discarded, so the callback cannot tell a cached result
                    // from a fresh one.
                    @Override
                    public void onSuccess(CanInviteUsers info, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage,
                                          ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMessage, error);
                        }
                    }

                }, callback);
    }


    /**
     * Adds no methods of its own; it only fixes the ResponseListener result type to
     * CanInviteUsers.
     */
    public interface Callback extends ResponseListener<CanInviteUsers> {

    }
}
