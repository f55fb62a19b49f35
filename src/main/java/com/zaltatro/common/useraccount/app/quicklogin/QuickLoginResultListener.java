package com.zaltatro.common.useraccount.app.quicklogin;

/**
 * 外部帐号快捷登录失败时的结果：错误码、给用户看的提示和附加说明
 */
public interface QuickLoginResultListener {
    void onResult(int errorCode, String errorHint, String tips);
}
