package com.zaltatro.common.useraccount.app.thirdparty;

/**
 * 二次验证页（LoginSecondVerifyActivity）的结果：验证完成（成功与否），或用户离开了验证页。
 */
public interface VerifyResultListener {

    void onVerified(boolean success);

    void onCancelled(boolean isVerifyAlarm);
}
