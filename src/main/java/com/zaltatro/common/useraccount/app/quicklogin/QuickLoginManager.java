/*
 * Drives a one-tap login that borrows the account of another installed app. startLogin reads and
 * parses that app's shared account data on an io thread. Back on the main thread it either
 * launches the other app through a custom-scheme intent or shows the error. The other app later
 * returns a result intent to handleCallback, which decodes the base64 params and runs
 * QuickLoginHandler on a background executor. That login uses the app id and user id saved to
 * AppPreferences during the read, plus the info cached on this singleton. The view is held only
 * weakly, so each step rechecks it and stops quietly, or falls back to a toast, when it is gone.
 */
package com.zaltatro.common.useraccount.app.quicklogin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.stat.UmsAgent;
import com.lannefen.qmethod.pandoraex.c.h;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 一键登录管理类
 */
public class QuickLoginManager {
    /**
     * Created lazily in getInstance and kept for the life of the process.
     */
    private static QuickLoginManager instance;
    /**
     * Weak so this static singleton does not keep the screen alive; every use rechecks get().
     */
    private WeakReference<LoginView> viewRef;
    /**
     * Set by readLoginInfo whenever the JSON parses, even when the user id is 0. handleCallback's
     * background task reads it when that task runs. It stays null until a parse succeeds.
     */
    private KugouLoginInfo kugouLoginInfo;
    /**
     * Set in handleCallback and cleared in its result listener.
     */
    private boolean loginInProgress;
    /**
     * Becomes true only when the parsed user id is positive; nothing in this class sets it back to
     * false.
     */
    boolean isLoggedIn = false;

    private QuickLoginManager() {}

    public static QuickLoginManager getInstance() {
        if (instance == null) {
            synchronized (QuickLoginManager.class) {
                if (instance == null) {
                    instance = new QuickLoginManager();
                }
            }
        }
        return instance;
    }

    public void setView(LoginView view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * Returns null when no view was set or when the view has been collected.
     */
    public LoginView getView() {
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get();
        }
        return null;
    }

    /**
     * Does nothing without a live view. The final local captures the view strongly until the async
     * chain finishes.
     */
    public void startLogin() {
        if (viewRef == null || viewRef.get() == null)
            return;

        final LoginView view = viewRef.get();
        view.showLoading(R.string.v8_kg_logining_wait);

        // The "" value is ignored. It only starts the chain, so readLoginInfo's package and
        // storage reads run on Schedulers.io() and the result is handled on the main thread.
        Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, LoginResult>() {
            @Override
            public LoginResult call(String s) {
                return readLoginInfo();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LoginResult>() {
            @Override
            public void call(LoginResult result) {
                view.dismissLoading();

                // On success the other app is launched; the login itself continues later in
                // handleCallback.
                if (result.success) {
                    launchQuickLogin();
                } else {
                    UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "KTV_LOGIN_FAIL", "2");
                    view.showError(result.message);
                }
            }
        });
    }

    /**
     * 读一键登陆数据
     */
    private LoginResult readLoginInfo() {
        // There are three failure cases, each with its own message: the other app is missing or
        // lacks quick-login metadata, there is no readable account data, or the JSON does not
        // parse.
        if (!QuickLoginUtil.isQuickLoginInstalled()) {
            return new LoginResult(false, "没有检测到酷狗音乐或版本过旧");
        }
        String loginData = QuickLoginUtil.readAccountInfo();
        if (TextUtils.isEmpty(loginData)){
            return new LoginResult(false, "酷狗音乐没有登录或与当前版本不兼容");
        }
        try {
            if (LogUtils.isDebug())
                LogUtils.debug("torahlog KugouQuickLogin", "redKugouLoginData2 - json:" + loginData);
            JSONObject jsonObject = new JSONObject(loginData);
            KugouLoginInfo info = new KugouLoginInfo();
            // optLong and optString fall back to 0 or an empty string for missing keys, so a
            // payload with missing fields still counts as success.
            info.userId = jsonObject.optLong("kg_userId");
            info.appId = jsonObject.optString("appid");
            info.kugouName = jsonObject.optString("kg_name");
            info.nickname = jsonObject.optString("kg_nickname");
            info.avatarUrl = jsonObject.optString("kg_img");
            this.kugouLoginInfo = info;
            // Example: {"kg_userId":0} returns success and caches the info, but saves no
            // preferences and leaves isLoggedIn as it was. handleCallback then falls back to app
            // id "1005" and user id 0.
            if (info.userId > 0) {
                AppPreferences.getInstance().putString("kugou_login_appid", info.appId);
                AppPreferences.getInstance().putLong("kugou_login_kugouid", info.userId);
                isLoggedIn = true;
            }
            return new LoginResult(true, "");
        } catch (JSONException e) {
            e.printStackTrace();
            return new LoginResult(false, "获取酷狗音乐登录信息失败");
        }
    }

    /**
     * 唤起酷狗一键登录
     */
    public void launchQuickLogin() {
        // The intent counts as launchable only when h.a, called with the package manager, this
        // intent and 0, returns a non-empty result.
        PackageManager packageManager = KGCommonApplication.getContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kugou://start.quicklogin"));
        // The return URI uses the scheme that handleCallback checks for.
        intent.putExtra("quick_login_uri", "douge://result.quicklogin");
        intent.putExtra("quick_login_app_name", "斗歌");
        intent.putExtra("quick_login_source", 0);

        boolean installed = !h.a(packageManager, intent, 0).isEmpty();
        // Without a live view, only a toast on the application context is possible.
        if (viewRef == null || viewRef.get() == null)
            ToastUtils.show(KGCommonApplication.getContext(), "启动酷狗失败，请使用其他方式登录");
        else {
            LoginView view = viewRef.get();
            if (installed) {
                // startActivity can throw SecurityException when the target activity is not open
                // to this app; that case shows the same failure toast.
                try {
                    view.getAttachActivity().startActivity(intent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                    ToastUtils.show(view.getAttachActivity(), "启动酷狗失败，请使用其他方式登录");
                }
            } else {
                ToastUtils.show(view.getAttachActivity(), "启动酷狗失败，请使用其他方式登录");
            }
        }
    }

    /**
     * 获取一键登录账号
     */
    public String getQuickLoginAccount() {
        // Returns an empty string when the other app lacks quick login or no view is set.
        // Otherwise it reads the account text and shows the view only when that text is non-empty.
        String account = "";
        if (!QuickLoginUtil.isQuickLoginInstalled())
            return account;
        if (viewRef == null || viewRef.get() == null) {
            return account;
        }
        account = QuickLoginUtil.readAccountInfo();
        viewRef.get().setVisible(!TextUtils.isEmpty(account));
        return account;
    }

    /**
     * Screen side of the flow. getAttachActivity is used to start the other app and as the context
     * for toasts.
     */
    public interface LoginView {
        void showLoading(int resId);

        void showError(String error);

        void dismissLoading();

        FragmentActivity getAttachActivity();

        void setVisible(boolean visible);
    }

    /**
     * A non-static inner class, so each instance holds a reference to the manager; only
     * readLoginInfo fills it. QuickLoginHandler reads its package-private fields.
     */
    public class KugouLoginInfo {
        long userId;
        String appId;
        String kugouName;
        String nickname;
        String avatarUrl;
    }

    /**
     * success with an empty message means the other app can be launched; otherwise message is
     * shown to the user.
     */
    public static class LoginResult {
        boolean success;
        String message;

        public LoginResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }

    /**
     * 处理酷狗一键登录的回调
     */
    public void handleCallback(Intent intent) {
        // Returns without doing anything when the view is gone, even for a valid result intent.
        Uri uri = null;
        if (intent != null) {
            uri = intent.getData();
        }
        if (viewRef == null || viewRef.get() == null)
            return;
        // Only intents whose data URI uses the return scheme from launchQuickLogin are handled; a
        // null intent or null data is ignored.
        if (uri != null && TextUtils.equals(uri.getScheme(), "douge")) {
            final LoginView view = viewRef.get();
            String params = intent.getStringExtra("params");
            final boolean quick = intent.getBooleanExtra("quick", false);
            String encode = null;
            // Non-empty params carry the other app's result. Empty params with the quick flag set
            // show a cancel toast, and any other case is ignored.
            if (params != null && params.length() > 0) {
                loginInProgress = true;
                prepareLogin();
                // The decoded bytes, turned into text with the platform default charset, become
                // the access token given to the handler.
                byte[] decode = Base64.decode(params, Base64.DEFAULT);
                encode = new String(decode);
                if (LogUtils.isDebug()) {
                    LogUtils.debug("torahlog", "酷狗传回消息 json = " + encode);
                }

                // These values come from readLoginInfo in an earlier startLogin. After a process
                // restart the preferences remain but the cached info is null, so if the server
                // accepts the request the handler fails with 6002.
                final String appid = AppPreferences.getInstance().getString("kugou_login_appid", "1005");
                final long userid = AppPreferences.getInstance().getLong("kugou_login_kugouid", 0L);
                final String json = encode;

                // The handler calls this only on failure, passing the hint it chose; it clears the
                // in-progress flag and shows that hint.
                final QuickLoginResultListener listener = new QuickLoginResultListener() {
                    @Override
                    public void onResult(int errorcode, String errorhint, String tips) {
                        loginInProgress = false;
                        resetLoginFlag();

                        if (viewRef != null)
                            ToastUtils.show(view.getAttachActivity(), errorhint);
                    }
                };

                // QuickLoginHandler.login makes its request synchronously, so it runs here off the
                // calling thread. The cached info is read when the task runs, not when it is
                // queued.
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (viewRef != null) {
                            new QuickLoginHandler(view.getAttachActivity(), userid, appid, json)
                                    .setResultListener(listener)
                                    .login(kugouLoginInfo);
                        }
                    }
                });
            } else if (quick && viewRef != null) {
                ToastUtils.show(view.getAttachActivity(), "取消授权");
            }
        }
    }

    private void prepareLogin() {
    }

    private void resetLoginFlag() {
    }
}
