package com.zaltatro.ktv.android.protocol.user;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.entites.ListenUserAttachInfo;

/**
 * Fetches the medals and family badge of a user (the same address as the player's attach info)
 * in the side menu's form.
 */
public class UserAttachInfoProtocol extends BaseProtocol {

    public UserAttachInfoProtocol(Context context) {
        super(context);
    }

    public void request(long userId, final Callback callback) {
        putParam("playerId", userId);
        request(KtvUrlConfigKeys.playerAttachInfoV2Url, ConfigUrls.getApiUrl(KtvUrlConfigKeys.playerAttachInfoV2Url),
                new ResponseHandler<ListenUserAttachInfo>(ListenUserAttachInfo.class) {
                    @Override
                    public void onSuccess(ListenUserAttachInfo result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError error) {
                        if (callback != null) {
                            callback.onFail(code, msg, error);
                        }
                    }
                });
    }

    public interface Callback {
        void onSuccess(ListenUserAttachInfo info);

        void onFail(int code, String msg, ProtocolError error);
    }
}
