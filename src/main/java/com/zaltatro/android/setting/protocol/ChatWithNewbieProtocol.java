package com.zaltatro.android.setting.protocol;

import android.content.Context;

import com.zaltatro.android.setting.entity.ChatWithNewbieInfo;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 查询当前用户的新人欢迎设置（{@link ChatWithNewbieInfo}）。
 */
public class ChatWithNewbieProtocol extends BaseProtocol {

    public interface Callback {
        void onSuccess(ChatWithNewbieInfo info);

        void onError(int errorCode, String errorMessage, ProtocolError error);
    }

    public ChatWithNewbieProtocol(Context context) {
        super(context);
    }

    public void request(final Callback callback) {
        putParam("playerId", Long.valueOf(UserEnvironment.getUserId()));
        super.request(KtvConfigKeys.settingChatWithNewbieStatus,
                ConfigUrls.getServiceUrl(KtvConfigKeys.settingChatWithNewbieStatus),
                new ResponseHandler<ChatWithNewbieInfo>(ChatWithNewbieInfo.class) {
                    @Override
                    public void onSuccess(ChatWithNewbieInfo info, boolean flag) {
                        if (info == null) {
                            info = new ChatWithNewbieInfo();
                        }
                        callback.onSuccess(info);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                        callback.onError(errorCode, errorMessage, protocolError);
                    }
                });
    }
}
