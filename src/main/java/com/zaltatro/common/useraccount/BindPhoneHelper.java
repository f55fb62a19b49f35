package com.zaltatro.common.useraccount;

import android.content.Context;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.useraccount.utils.ResultCallback;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.common.userinfo.UserInfoChecker;

/**
 * 登录后引导绑定手机号。
 */
public class BindPhoneHelper {

    /**
     * 当前帐号是否已绑定手机号, 结果交给 callback（true 已绑定）; showDialog 为检查时是否显示加载框（本地记录, 不用等）。
     */
    public static void checkBindPhone(Context context, boolean showDialog, ResultCallback<Boolean> callback) {
        if (callback != null) {
            callback.onResult(UserEnvironment.hasBoundPhone());
        }
    }

    /**
     * 登录用户还没有手机号时打开绑定页; jumpOnce 为只引导这一次。
     */
    public static void startBindPhone(Context context, boolean jumpOnce) {
        if (context != null && UserInfoChecker.shouldBindPhone()) {
            SetOrBindPhoneActivity.start(context, jumpOnce, "is_from_login");
        }
    }
}
