package com.zaltatro.common.useraccount.app;

/**
 * 用户名注册页的参数与广播附带的值。
 */
public class RegByUserNameFragment extends RegBaseFragment {

    /** 注册成功的广播里: 用户跳过了绑定手机号 */
    public static final String EXTRA_SKIP_PHONE = "extra_skip_phone";
    /** 注册成功的广播里：注册来自用户名注册页 */
    public static final String EXTRA_FROM_USERNAME_REG = "extra_from_username_reg";
}
