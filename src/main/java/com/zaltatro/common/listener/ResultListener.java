/*
 * Declares three login callbacks: one for bind and verify-code info, one for success and one for
 * failure, the last two also receiving a ResponseCallback.
 */
package com.zaltatro.common.listener;

import com.zaltatro.common.network.ResponseCallback;
import com.zaltatro.common.useraccount.entity.MobileBindInfo;
import com.zaltatro.common.useraccount.entity.VerifyCodeInfo;

/**
 * 结果回调接口
 *
 */
public interface ResultListener {

    void onLoginInfo(int action, MobileBindInfo result, VerifyCodeInfo loginResult);

    void onLoginSuccess(long action, String result, int success, ResponseCallback callback);

    void onLoginFailed(String action, int type, int result, ResponseCallback callback);
}
