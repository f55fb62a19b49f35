package com.zaltatro.framework.useraccount;

import com.zaltatro.android.useraccount.UserAccountManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.UserEnvironment;

/**
 * Refreshes the signed-in user's account info off the main thread.
 */
public class UserInfoRefresher {

    public static void refresh() {
        if (!UserEnvironment.isLogin()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserAccountManager.refreshUserInfo(KGCommonApplication.getContext());
            }
        }, "UserInfoRefresher").start();
    }
}
