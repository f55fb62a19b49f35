/*
 * Loads the invite-friend information for one player and relays the parsed InviteFriendInfo to a
 * Callback. The URL is resolved from the inviteNewOpusInfoUrl config key. playerId is staged as
 * the only parameter. The request is sent with a handler that forwards each outcome to the
 * callback, which may be null.
 */
package com.zaltatro.ktv.android.protocol.friend;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.friend.InviteFriendInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 获取邀请好友信息
 */
public class InviteFriendInfoProtocol extends BaseProtocol {
    public InviteFriendInfoProtocol(Context context) {
        super(context);
    }

    /**
     * With a null callback the request still goes out, but nothing is reported back.
     */
    public void requestInviteFriendInfo(long playerId, final Callback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.inviteNewOpusInfoUrl;
        String url = ConfigUrls.getApiUrl(configKey);
        putParam("playerId", playerId);
        super.requestWithCallback(configKey, url,
                new ResponseHandler<InviteFriendInfo>(InviteFriendInfo.class) {

                    // The isCache argument is ignored; only the parsed object reaches the caller.
                    @Override
                    public void onSuccess(InviteFriendInfo info, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage,
                                          ProtocolError error) {
                        // Failures pass through with their original code, message and
                        // ProtocolError.
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMessage, error);
                        }
                    }

                }, callback);
    }
    /**
     * Adds no methods of its own; it fixes the ResponseListener result type to InviteFriendInfo.
     */
    public interface Callback extends ResponseListener<InviteFriendInfo> {

    }
}
