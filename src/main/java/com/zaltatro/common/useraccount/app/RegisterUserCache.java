package com.zaltatro.common.useraccount.app;

import com.zaltatro.common.useraccount.entity.UserData;

/**
 * 刚注册成功的帐号：注册页发出注册成功的广播（RegBaseFragment.ACTION_REGISTER_SUCCESS）前记下，
 * 收到广播的登录页用它登录。
 */
public class RegisterUserCache {

    public static UserData userData;
}
