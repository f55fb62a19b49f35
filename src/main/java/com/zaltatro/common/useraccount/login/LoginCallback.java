package com.zaltatro.common.useraccount.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.loadinfo.LoadInfo;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;

/**
 * 登录页交给 AccountUiState 的登录结果回调: 页面只覆盖关心的结果。结果在登录线程上到达, 在主线程交给
 * 页面。页面销毁时 release, 之后到达的结果不再转给页面。
 */
public abstract class LoginCallback implements AccountUiState.LoginCallback {

    private volatile boolean released;

    /** 最近一次登录失败时帐号服务给的错误码, 失败结果交给 onLoginFailed 前设置; 没有时为 null */
    public String errorCode;

    @Override
    public void onLoginSuccess(final UserData entity, final int loginType, LoadInfo loadInfo) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                onSuccess(entity, loginType);
            }
        });
    }

    @Override
    public void onNetworkError(final LoadInfo loadInfo) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                onRequestFailed(loadInfo);
            }
        });
    }

    /** AccountUiState 给的登录失败: 在主线程记下错误码并交给 onLoginFailed */
    public void onLoginFailed(final String code, final UserData entity, final LoadInfo loadInfo) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                errorCode = code;
                onLoginFailed(entity, loadInfo);
            }
        });
    }

    private void onMainThread(final Runnable result) {
        Runnable unlessReleased = new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    result.run();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            unlessReleased.run();
        } else {
            new Handler(Looper.getMainLooper()).post(unlessReleased);
        }
    }

    @Override
    public void onLoginFailed(UserData entity, LoadInfo loadInfo) {
    }

    @Override
    public void onAccountSaved(boolean autoLogin, String userName, String password, String userId, String loginToken, LoadInfo loadInfo) {
    }

    /** 登录成功, type 为登录方式 */
    public void onSuccess(UserData data, int type) {
    }

    /** 别处 (如绑定帐号页) 已用这个帐号登录好, 按最近一次的登录方式当作登录成功 */
    public void onAccountSuccess(UserData data, LoadInfo loadInfo) {
        onLoginSuccess(data, AppPreferences.getInstance().getLoginType(), loadInfo);
    }

    /** 请求没能完成 (网络等原因): 提示原因, 再走页面的登录失败 (没有错误码), 页面在那里恢复表单 */
    public void onRequestFailed(LoadInfo loadInfo) {
        Activity activity = getHostActivity();
        Context context = activity != null ? activity : KGCommonApplication.getContext();
        ToastUtils.show(context, DeviceUtils.getNetworkErrorMessage(context));
        errorCode = null;
        onLoginFailed(null, loadInfo);
    }

    /** 登录页所在的 Activity, 页面已不在时为 null */
    public Activity getHostActivity() {
        return null;
    }

    public void release() {
        released = true;
    }

    /** 为 true 时登录结果不提示用户 */
    public boolean isSilent() {
        return false;
    }
}
