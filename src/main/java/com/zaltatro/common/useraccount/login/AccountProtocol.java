package com.zaltatro.common.useraccount.login;

import com.zaltatro.ktv.android.protocol.base.ProtocolError;

/**
 * 账户相关请求的回调
 */
public class AccountProtocol {

    /** 只回一个是否成功的请求 */
    public interface BooleanCallback {
        void onSuccess(Boolean result);

        void onFailure(int statusCode, String errMsg, ProtocolError error);
    }
}
