/*
 * Runs a callback once the user is logged in: when already logged in it calls onLoginSuccess at
 * once, otherwise it registers a receiver for the login-success and login-cancel broadcasts and
 * opens the login page tagged with sourceTag. The receiver calls back only for broadcasts whose
 * "source" extra equals that tag, and unregisters itself after either action.
 */
package com.zaltatro.common.useraccount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.environment.UserEnvironment;

/**
 * 登录工具类
 */
public class LoginResultWaiter {


    /**
     * Passed to the login page and compared with each broadcast's "source" extra to tell this
     * request's result from others.
     */
    private String sourceTag = "LoginCallBackDelegate";
    LoginResultReceiver loginReceiver;
    LoginCallback callback;

    public interface LoginCallback {
        void onLoginSuccess();

        void onLoginCancel();
    }


    private void registerReceiver() {
        loginReceiver = new LoginResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("kugoudouge.com.kugou.android.user_login_success");
        filter.addAction("action_login_activity_cancel");
        IntentBroadcaster.registerReceiver(loginReceiver, filter);
    }

    private class LoginResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("kugoudouge.com.kugou.android.user_login_success".equals(action)) {
                if (intent.hasExtra("source") && sourceTag.equals(intent.getStringExtra("source"))) {
                    if (callback != null)
                        callback.onLoginSuccess();
                }
                // Unregistered even when the source does not match, so a success from another
                // caller ends the wait without calling back.
                IntentBroadcaster.unregisterReceiver(loginReceiver);
            } else if ("action_login_activity_cancel".equals(action)) {
                if (intent.hasExtra("source") && sourceTag.equals(intent.getStringExtra("source"))) {
                    if (callback != null)
                        callback.onLoginCancel();
                }
                IntentBroadcaster.unregisterReceiver(loginReceiver);
            }
        }
    }


    /**
     * 已登录时直接回调，否则打开登录页并等待登录结果
     *
     * @param context  activity
     * @param callBack 登录回调
     */
    public void login(Context context, LoginCallback callBack) {
        // Stored before the receiver exists so the receiver can reach it; on the already-logged-in
        // path no receiver is registered at all.
        this.callback = callBack;
        if (UserEnvironment.isLogin()) {
            callBack.onLoginSuccess();
        } else {
            // Registered before the login page opens, so the result broadcast has a listener
            // waiting.
            registerReceiver();
            KGSystemUtil.startLoginFragment(context, this.sourceTag, "其他");
        }
    }


}
