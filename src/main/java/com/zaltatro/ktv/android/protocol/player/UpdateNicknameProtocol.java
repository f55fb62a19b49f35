package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 修改登录用户的昵称（性别随昵称一起提交）。
 */
public class UpdateNicknameProtocol extends BaseProtocol {

    public interface NicknameCallback {
        void onSuccess(Boolean isSucc);

        void onFailure(int code, String msg, ProtocolError protocolError);
    }

    public UpdateNicknameProtocol(Context context) {
        super(context);
    }

    public void requestNickname(String nickname, int sex, final NicknameCallback callback) {
        putParam("playerId", GlobalUser.getUserId());
        putParam("nickname", nickname);
        putParam("sex", sex);
        super.request(KtvConfigKeys.userUpdatePlayerInfoV2, ConfigUrls.getUserUpdatePlayerInfoUrl(KtvConfigKeys.userUpdatePlayerInfoV2),
                new ResponseHandler<Boolean>(Boolean.class) {
                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (callback != null) {
                            callback.onFailure(code, reason, protocolErr);
                        }
                    }

                    @Override
                    public void onSuccess(Boolean result, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
    }
}
