package com.zaltatro.common.useraccount.app.openlogin.verify;

import android.app.Activity;

import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * 发起二次验证或其他方式登录的一方（SecondVerifyDelegate）：登录帮助类从它取页面，并把登录结果报回给它。
 */
public interface SecondVerifyHost {

    Activity getAttachActivity();

    AbsFrameworkFragment getFragment();

    /**
     * type：1 二次验证，2 其他帐号登录，3 开放平台帐号绑定登录
     */
    void reportLoginResult(int type, boolean suc);
}
