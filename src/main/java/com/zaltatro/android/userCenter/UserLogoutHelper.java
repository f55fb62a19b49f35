package com.zaltatro.android.userCenter;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.userinfo.manager.UserInfoManager;
import com.zaltatro.ktv.android.common.user.LoginLauncher;

/**
 * 退出登录：清掉当前账号的数据和凭据，并广播退出（各页面收到后关闭或刷新）。
 */
public class UserLogoutHelper {

    public static void logout() {
        UserInfoManager.getInstance().logout();
        UserEnvironment.clearUserInfo();
        LoginLauncher.logout(KGCommonApplication.getContext());
        de.greenrobot.event.EventBus.getDefault().post(new com.zaltatro.common.useraccount.UserLogoutEvent());
    }
}
