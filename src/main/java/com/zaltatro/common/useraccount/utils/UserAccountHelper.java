package com.zaltatro.common.useraccount.utils;

import com.zaltatro.common.prefs.AppPreferences;

/**
 * 账号相关的小查询
 */
public class UserAccountHelper {

    /**
     * 刷新账号信息时存下的会员类型（localviptype）大于 0 即为会员
     */
    public static boolean isVip() {
        return AppPreferences.getInstance().getInt("localviptype", 0) > 0;
    }
}
