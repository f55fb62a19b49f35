package com.zaltatro.android.setting.protocol;

import android.content.Context;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 打开（status 1）或关闭（0）新人欢迎。
 */
public class NewbieWelcomeProtocol extends BaseProtocol {

    public interface Callback {
        void onSuccess(String successMessage);

        void onError(int errorCode, String errorMessage, ProtocolError error);
    }

    public NewbieWelcomeProtocol(Context context) {
        super(context);
    }

    public void request(int status, final Callback callback) {
        putParam("playerId", Long.valueOf(UserEnvironment.getUserId()));
        putParam("status", Integer.valueOf(status));
        super.request(KtvConfigKeys.settingChatWithNewbieTaskSetting,
                ConfigUrls.getServiceUrl(KtvConfigKeys.settingChatWithNewbieTaskSetting),
                new ResponseHandler<String>(String.class) {
                    @Override
                    public void onSuccess(String message, boolean flag) {
                        callback.onSuccess(message);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                        callback.onError(errorCode, errorMessage, protocolError);
                    }
                });
    }
}
