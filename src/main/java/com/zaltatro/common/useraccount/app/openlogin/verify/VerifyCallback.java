package com.zaltatro.common.useraccount.app.openlogin.verify;

/**
 * 二次验证（SecondVerifyDelegate）结束时通知发起的页面，例如关闭发起验证的网页。
 */
public interface VerifyCallback {

    void onDone();
}
