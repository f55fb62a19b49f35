/*
 * Restores a logged-in user from the stored user id and token, either by an online token login
 * through AccountUiState or by applying cached UserData offline. The static loginSucceeded flag
 * gates autoLogin: it stops any further attempt once an online success or a network error sets it.
 * The "canAutoLogin" flag in the "Auto_login" preferences is consumed, because autoLogin clears it
 * before going online, so a later call without setAutoLoginEnabled(true) takes the offline path.
 * Outcomes go out as EventBus events (AutoLoginResultEvent code 1 after an offline restore, code 2
 * on failure paths, LoginStateEvent) and as local broadcasts.
 */
package com.zaltatro.common.useraccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.loadinfo.LoadInfo;
import com.zaltatro.common.network.event.AutoLoginResultEvent;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.event.LoginStateEvent;
import com.zaltatro.common.useraccount.login.AccountUiState;
import com.zaltatro.common.userinfo.entity.UserInfo;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.base.RootFragmentMarker;
import com.zaltatro.common.utils.recordOptionsHolder;
import com.zaltatro.framework.mymusic.MyMusicManager;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import de.greenrobot.event.EventBus;

public class AutoLoginManager {
    /**
     * Set true by an online success and also by a network error, and false by a login failure;
     * while it is true, autoLogin returns without doing anything.
     */
    public static boolean loginSucceeded = false;
    /**
     * Created lazily by the first getInstance call and kept for the process, so the activity
     * passed by later calls is ignored.
     */
    private static AutoLoginManager mInstance;
    /**
     * True only after a success whose loginType is not 0; each failure and each network error
     * reset it.
     */
    public static boolean thirdPartyLoggedIn = false;
    private static final String NAME = "Auto_login";
    /**
     * Used for the network check and for reading the auto-login flag, and passed as the context of
     * every online login.
     */
    private Activity activity;
    private boolean autoLoggingIn = false;
    /**
     * Cleared before each online login and set to the error code text when that login fails.
     */
    public String errorMessage = "";

    public AutoLoginManager(Activity activity) {
        this.activity = activity;
    }

    /** Stops counting a running auto login, so that a later autoLogin starts again. */
    public void release() {
        autoLoggingIn = false;
    }

    /**
     * The check and assignment are not synchronized, so concurrent first calls can each build an
     * instance.
     */
    public static AutoLoginManager getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new AutoLoginManager(activity);
        }
        return mInstance;
    }

    /**
     * Unlike autoLogin, this ignores loginSucceeded and the canAutoLogin flag and uses the last
     * user name from AppPreferences; without a positive uid and a token it does nothing and posts
     * no event.
     */
    public void loginWithStoredAccount() {
        UserInfo userCredential = UserEnvironment.getUserInfo();
        String name = AppPreferences.getInstance().getLastUserName();
        long uid = userCredential.userId;
        String token = userCredential.token;
        if (uid > 0 && !TextUtils.isEmpty(token)) {
            loginOnline(name, uid+"", token);
        }
    }

    public void autoLogin() {
        if (!loginSucceeded && !UserEnvironment.isAutoLoginBlocked()) {
            UserInfo credential = UserEnvironment.getUserInfo();
            LogUtils.info("auto_lg", "entity.uid:" + credential.userId);
            // Both parts are required, for example uid 0 with any token, or uid 5 with an empty
            // token, fails.
            boolean canAutoLogin = !TextUtils.isEmpty(credential.token) && credential.userId > 0;
            LogUtils.info("auto_lg", "autoLogin");
            if (!canAutoLogin) {
                LogUtils.info("auto_lg", "can't login");
                // This path broadcasts the failure and stores the state, but posts no
                // AutoLoginResultEvent.
                broadcastAutoLoginFailed();
                KtvPreferences.putBoolean(RootFragmentMarker.AUTO_LOGIN_STATE, false);
            } else {
                LogUtils.info("auto_lg", "the new file has data");
                String token = credential.token;
                long userId = credential.userId;
                // Cached data is applied with isFirst true, which fills UserEnvironment without
                // reporting success; its user name is then sent with the online login, and the
                // name stays empty when nothing is cached.
                UserData userData = recordOptionsHolder.loadUserData();
                String username = "";
                if (userData != null) {
                    LogUtils.info("auto_lg", "the old file has data");
                    applyLoginData(userData, true, credential);
                    username = userData.getUserName();
                }
                if (TextUtils.isEmpty(token) || userId <= 0) {
                    broadcastAutoLoginFailed();
                    KtvPreferences.putBoolean(RootFragmentMarker.AUTO_LOGIN_STATE, false);
                    EventBus.getDefault().post(new AutoLoginResultEvent(2));
                } else {
                    // The stored flag defaults to false, so an unset flag leads to the offline
                    // restore.
                    boolean canRunAutoLogin = isAutoLoginEnabled();
                    if (!canRunAutoLogin) {
                        LogUtils.debug("autoLoginByMsg : 4" + canRunAutoLogin);
                        loginOffline(recordOptionsHolder.loadUserData());
                    } else {

                        // Cleared before the network attempt, so each setAutoLoginEnabled(true)
                        // allows at most one online auto login.
                        setAutoLoginEnabled(false);
                        if (NetworkUtils.isNetworkAvailable(activity) && UserEnvironment.isOnlineMode()) {
                            autoLoggingIn = true;
                            String pwMd5 = AppPreferences.getInstance().getPasswordMd5();
                            // A stored password MD5 takes precedence over the token and is cleared
                            // right after, so it is used once.
                            if (!TextUtils.isEmpty(pwMd5)) {
                                loginWithToken(username, pwMd5);
                                AppPreferences.getInstance().clearPasswordMd5();
                            } else {
                                LogUtils.info("auto_lg", "begin login");
                                loginOnline(username, userId+"", token);
                            }
                        } else if (userId != 0) {
                            loginOffline(recordOptionsHolder.loadUserData());
                        }
                    }
                }
            }
        }
    }

    private void broadcastAutoLoginFailed() {
        IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.auto_login_faild"));
    }

    /**
     * Reads with the activity in mode 0 (MODE_PRIVATE), the same file and mode that
     * setAutoLoginEnabled writes through the application context.
     */
    private boolean isAutoLoginEnabled() {
        SharedPreferences preferences = activity.getSharedPreferences(NAME, 0);
        return preferences.getBoolean("canAutoLogin", false);
    }


    /**
     * Null data posts failure code 2; otherwise the data is applied with isFirst false, which
     * reports success through loginListener with loginType 0.
     */
    private void loginOffline(UserData data) {
        if (data == null) {
            EventBus.getDefault().post(new AutoLoginResultEvent(2));
            return;
        }
        applyLoginData(data, false, null);
    }

    /**
     * @param isFirst    为true时只恢复登录数据，不通知登录成功
     * @param credential 为null时使用当前保存的凭证
     */
    private void applyLoginData(UserData data, boolean isFirst, UserInfo credential) {
        LogUtils.debug("login_trace", "离线登陆isFirst :" + isFirst);
        UserEnvironment.setUserData(data);

        if (credential == null) {
            credential = UserEnvironment.getUserInfo();
        }
        UserEnvironment.setToken(credential.token);
        UserEnvironment.setUserId(credential.userId);
        if (!isFirst) {
            LogUtils.debug("login_trace", "离线登录onLoginSucceed");
            loginListener.onLoginSuccess(data, 0, null);
            AppPreferences.getInstance().putInt("login_type", 0);
            EventBus.getDefault().post(new AutoLoginResultEvent(1));
        }
    }

    private void loginWithToken(String name, String pwMd5) {
        UserData userData = UserData.create();
        userData.setPassword(pwMd5);
        userData.setUserName(name);
        // Posts the same state 3 event that loginOnline posts after starting its request.
        EventBus.getDefault().post(new LoginStateEvent(3, ""));
    }

    private void loginOnline(String name, String userId, String token) {
        performOnlineLogin(true, name, userId, token, activity);
        EventBus.getDefault().post(new LoginStateEvent(3, ""));
    }

    /**
     * Each call builds a new AccountUiState labelled 自动登录 with loginListener as callback and login
     * type 2, so results of every online attempt reach the same handlers.
     */
    public void performOnlineLogin(boolean needEvent, String username, String userId, String token, Context context) {
        LogUtils.debug("login_result_online", "在线登陆");
        errorMessage = "";
        AccountUiState accountUiState = new AccountUiState("自动登录");
        accountUiState.setCallback(loginListener);
        accountUiState.login(needEvent, 2, username, userId, token, context);

    }

    /**
     * Shared by the online path and by the offline path, which calls onLoginSuccess directly.
     */
    private final AccountUiState.LoginCallback loginListener = new AccountUiState.LoginCallback() {
        @Override
        public void onLoginSuccess(UserData data, int loginType, LoadInfo loadInfo) {
            loginSucceeded = true;
            LogUtils.info("auto_lg", "onLoginSucceed");
            LogUtils.debug("login_trace", "登录结果onLoginSucceed loginType:" + loginType);
            // Type 0 is what the offline restore passes; any other type records "login_type" 1 and
            // marks thirdPartyLoggedIn; MyMusicManager is refreshed in both cases.
            if (loginType == 0) {
                IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.user_login_success"));
                // loginSuccessFlag is written under loginLock, the lock AccountUiState defines for it.
                synchronized (AccountUiState.loginLock) {
                    AccountUiState.loginSuccessFlag = 1;
                }
                LogUtils.debug("login_trace", "LoginPresenterCompl 发出登录成功广播");
            } else {
                LogUtils.debug("login_result", "已经登陆成功了");
                AppPreferences.getInstance().putInt("login_type", 1);
                thirdPartyLoggedIn = true;
            }
            MyMusicManager.getInstance().refresh();

        }

        @Override
        public void onLoginFailed(UserData data, LoadInfo loadInfo) {
            // A null result gives an empty message; otherwise the error code is turned into text,
            // for example 20017 becomes "20017".
            String errMsg = data == null ? "" : String.valueOf(data.getErrorCode());
            LogUtils.info("auto_lg", "onLoginFailed: " + errMsg);
            loginSucceeded = false;
            errorMessage = errMsg;
            EventBus.getDefault().post(new LoginStateEvent(10, errorMessage));
            thirdPartyLoggedIn = false;
            EventBus.getDefault().post(new AutoLoginResultEvent(2));
        }

        @Override
        public void onNetworkError(LoadInfo loadInfo) {
            LogUtils.info("auto_lg", "onLoginError");
            // Counting a network error as succeeded stops autoLogin from retrying; cached data
            // with a non-zero user id is then restored offline, else failure code 2 is posted.
            loginSucceeded = true;
            thirdPartyLoggedIn = false;
            UserData data = recordOptionsHolder.loadUserData();
            if (data != null && data.getUserId() != 0) {
                loginOffline(data);
            } else {
                EventBus.getDefault().post(new AutoLoginResultEvent(2));
            }
        }

        @Override
        public void onAccountSaved(boolean autoLogin, String userName, String password, String userId, String loginToken, LoadInfo loadInfo) {
            LogUtils.debug("onAccountSaved", userId + " : " + userName);
        }
    };

    /**
     * Static and backed by the application context, so it can be called before any instance
     * exists; commit() writes synchronously, so a read right after sees the new value.
     */
    public static void setAutoLoginEnabled(boolean autoLoginEnabled) {
        SharedPreferences preferences = KGCommonApplication.getContext().getSharedPreferences(NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("canAutoLogin", autoLoginEnabled);
        editor.commit();
    }


}
