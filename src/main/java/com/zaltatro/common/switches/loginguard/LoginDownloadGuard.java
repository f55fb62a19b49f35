/*
 * Gates the listen-and-save feature on login. When asked, it calls the listener at once if the
 * user is logged in, or shows a login prompt otherwise. Tapping the prompt's login button
 * registers a receiver for a login-success broadcast and opens the login page; when that broadcast
 * arrives the listener gets true and the receiver unregisters itself. The owner calls release to
 * dismiss the dialog, drop context and listener, and unregister any pending receiver.
 */
package com.zaltatro.common.switches.loginguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppConfig;

/**
 * 边听边存 —— 登录守护
 */
public class LoginDownloadGuard {

    /**
     * The flag is not a plain login state: notifyLoginState passes whether listen-save is off,
     * while the login broadcast passes true.
     */
    public interface LoginStateListener {
        void onLoginStateChanged(boolean isLogin);
    }

    private Context context;
    private LoginStateListener listener;
    private MessagePopDialog loginDialog;
    private BroadcastReceiver loginReceiver;

    public LoginDownloadGuard(Context context) {
        this.context = context;
    }

    /**
     * @return true 已登录且已开启边听边存
     */
    public static boolean isOfflineListenAllowed() {
        // Both conditions must hold; a logged-out user gets false whatever the setting.
        return UserEnvironment.isLogin() && AppConfig.getInstance().isListenSaveEnabled();
    }

    public void setListener(LoginStateListener listener) {
        this.listener = listener;
    }

    public void notifyLoginState() {
        if (UserEnvironment.isLogin()) {
            if (listener != null) {
                // Logged in: the listener gets the inverse of the listen-save setting, so true
                // means the setting is off; with no listener set nothing is sent.
                boolean shouldPlay = !AppConfig.getInstance().isListenSaveEnabled();
                listener.onLoginStateChanged(shouldPlay);
            }
        } else {
            // Logged out: no callback now; the listener hears back only if login later succeeds
            // through the dialog.
            showLoginDialog();
        }
    }

    private void showLoginDialog() {
        // A prompt still showing is dismissed before a new one replaces it, so repeated calls
        // leave one dialog on screen.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = new MessagePopDialog(context);
        loginDialog.setTitleVisible(false);
        loginDialog.setMessage("登录后才能使用边听边存功能");
        loginDialog.setPositiveHint("登录");
        loginDialog.setNegativeHint("取消");
        loginDialog.setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onPositiveClick() {
                startLogin();
            }

            @Override
            public void onNegativeClick() {
                // 取消时不回调，保持当前状态
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
                // 不需要处理选项点击
            }
        });
        loginDialog.show();
    }

    private void startLogin() {
        // The receiver is registered once; tapping login again while one is pending only reopens
        // the login page.
        if (loginReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("kugoudouge.com.kugou.android.user_login_success");
            loginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only the success action calls the listener; the receiver then removes
                    // itself, so a later login does not fire it again.
                    if ("kugoudouge.com.kugou.android.user_login_success".equals(intent.getAction())) {
                        if (listener != null) {
                            listener.onLoginStateChanged(true);
                        }
                        unregisterLoginReceiver();
                    }
                }
            };
            IntentBroadcaster.registerReceiver(loginReceiver, intentFilter);
        }
        KGSystemUtil.startLoginFragment(KGCommonApplication.getContext(), true, "下载");
    }

    public void release() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        // With listener cleared, any later callback path reaches no one.
        context = null;
        listener = null;
        unregisterLoginReceiver();
    }

    /**
     * Clearing the field after unregistering makes a second call do nothing.
     */
    private void unregisterLoginReceiver() {
        if (loginReceiver != null) {
            IntentBroadcaster.unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }
}
