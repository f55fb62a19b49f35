package com.zaltatro.android.useraccount.helper;

import android.app.Activity;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页要求的账号操作（命令 728，{"type":..}）：1 未登录时打开登录页，2 已登录时退出登录；其他值不处理。
 */
public class AccountWebHelper {
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_LOGOUT = 2;

    public static void handle(Activity activity, String json) {
        if (activity == null) {
            return;
        }
        int type;
        try {
            type = new JSONObject(json).optInt("type");
        } catch (JSONException e) {
            LogUtils.error(e);
            return;
        }
        if (type == TYPE_LOGIN && !UserEnvironment.isLogin()) {
            LoginLauncher.launchLogin(activity);
        } else if (type == TYPE_LOGOUT && UserEnvironment.isLogin()) {
            LoginLauncher.logout(activity);
        }
    }
}
