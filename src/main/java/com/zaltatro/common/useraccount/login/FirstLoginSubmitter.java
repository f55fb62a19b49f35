package com.zaltatro.common.useraccount.login;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.user.UserFirstLoginInfo;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 首次登录填写的基本资料（昵称、性别、生日、地区）提交到用户资料接口，回答是否成功。
 */
public class FirstLoginSubmitter extends BaseProtocol {

    public interface SubmitCallback {
        void onSuccess(Boolean aBoolean);

        void onFailure(int code, String msg, ProtocolError errorInfo);
    }

    public FirstLoginSubmitter(Context context) {
        super(context);
    }

    public void submit(UserFirstLoginInfo info, final SubmitCallback callback) {
        putParam("playerId", GlobalUser.getUserId());
        putParam("nickname", info.getNickname());
        putParam("sex", info.getSex());
        putParam("birthday", info.getBirthday());
        putParam("location", info.getLocation());
        super.request(KtvConfigKeys.userUpdatePlayerInfoV2, ConfigUrls.getUserUpdatePlayerInfoUrl(KtvConfigKeys.userUpdatePlayerInfoV2),
                new ResponseHandler<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (callback != null) {
                            callback.onFailure(code, reason, protocolErr);
                        }
                    }
                });
    }
}
