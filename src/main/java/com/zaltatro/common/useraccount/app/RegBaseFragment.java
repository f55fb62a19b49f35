package com.zaltatro.common.useraccount.app;

import android.support.v4.app.Fragment;

/**
 * 登录/注册各页面共用的参数名和广播。
 */
public class RegBaseFragment extends Fragment {
    // 广播
    public static final String ACTION_REGISTER = "com.zaltatro.android.useraccount.action_register";
    public static final String ACTION_REGISTER_SUCCESS = "com.zaltatro.android.useraccount.action_register_success";
    public static final String ACTION_REG_SUCCESS = "com.zaltatro.android.useraccount.action_reg_success";
    public static final String ACTION_LOGIN_COMPLETE = "com.zaltatro.android.useraccount.action_login_complete";
    public static final String ACTION_FINISH_LOGIN = "com.zaltatro.android.useraccount.action_finish_login";

    // 页面参数
    public static final String KEY_PHONE = "key_phone";
    public static final String KEY_CODE = "key_code";
    public static final String KEY_TOKEN = "key_token";
    public static final String KEY_APPKEY = "key_appkey";
    public static final String KEY_AUTH_CODE = "key_auth_code";
    public static final String KEY_OPERATOR_TYPE = "key_operator_type";
    public static final String KEY_QUICK_TOKEN = "key_quick_token";
    public static final String KEY_QUICK_MOBILE = "key_quick_mobile";
    public static final String KEY_PROXY_IP = "key_proxy_ip";
    public static final String KEY_USE_PROXY = "key_use_proxy";
    public static final String KEY_TELE_SECURITY_PARAM = "key_tele_security_param";
    public static final String KEY_FROM_QUICK_LOGIN = "key_from_quick_login";
    public static final String KEY_FROM_SMS_LOGIN = "key_from_sms_login";
    public static final String EXTRA_MOBILE = "extra_mobile";
    public static final String EXTRA_TOKEN = "extra_token";
    public static final String EXTRA_VERIFY_TYPE = "extra_verify_type";

    // 验证码类型
    public static final int VERIFY_TYPE_DEFAULT = 0;
    public static final int VERIFY_TYPE_SECONDARY = 1;
}
