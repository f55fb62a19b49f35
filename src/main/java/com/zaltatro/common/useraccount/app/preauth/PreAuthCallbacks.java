package com.zaltatro.common.useraccount.app.preauth;

import com.zaltatro.common.useraccount.entity.OperatorInfo;
import com.zaltatro.common.useraccount.entity.TeleLoginInfo;

/**
 * {@link PreAuthHelper}的回调，都在主线程
 */
public class PreAuthCallbacks {

    public interface Callback {
        /**
         * 一键登录的号码还没有帐号，需要注册或绑定本地帐号
         */
        void onRegisterRequired(String token, TeleLoginInfo.TeleSecurityParam teleSecurityParam, String mobile,
                                int operatorType, String authCode);

        /**
         * 预授权成功，可以一键登录
         */
        void onResult(OperatorInfo operatorInfo);

        void onTimeout();

        /**
         * @param type 运营商类型，未知时为0
         */
        void onError(int type);
    }
}
