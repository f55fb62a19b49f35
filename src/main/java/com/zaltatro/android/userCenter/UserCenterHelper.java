package com.zaltatro.android.userCenter;

import com.zaltatro.common.environment.UserEnvironment;

/**
 * 用户中心的本地资料。
 */
public class UserCenterHelper {

    /** 退出登录时清掉缓存的当前用户资料 */
    public static void clearCache() {
        UserEnvironment.clearUserInfo();
    }
}
