package com.zaltatro.common.useraccount.utils;

import android.content.Context;

import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.DeviceUtils;

/**
 * 账号相关的小查询
 */
public class UserAccountHelper {

    public static long getVersionCode(Context context) {
        return DeviceUtils.getVersionCode(context);
    }

    /**
     * 刷新账号信息时存下的会员类型（localviptype）大于 0 即为会员
     */
    public static boolean isVip() {
        return AppPreferences.getInstance().getInt("localviptype", 0) > 0;
    }
}
