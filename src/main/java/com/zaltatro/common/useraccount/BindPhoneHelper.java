package com.zaltatro.common.useraccount;

import android.content.Context;

import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.common.userinfo.UserInfoChecker;

/**
 * 登录后引导绑定手机号。
 */
public class BindPhoneHelper {

    /**
     * 登录用户还没有手机号时打开绑定页; jumpOnce 为只引导这一次。
     */
    public static void startBindPhone(Context context, boolean jumpOnce) {
        if (context != null && UserInfoChecker.shouldBindPhone()) {
            SetOrBindPhoneActivity.start(context, jumpOnce, "is_from_login");
        }
    }
}
