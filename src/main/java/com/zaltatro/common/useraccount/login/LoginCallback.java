package com.zaltatro.common.useraccount.login;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.loadinfo.LoadInfo;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;

/**
 * 登录页交给 AccountUiState 的登录结果回调: 页面只覆盖关心的结果。页面销毁时 release, 之后到达的
 * 结果不再转给页面。
 */
public abstract class LoginCallback implements AccountUiState.LoginCallback {

    private volatile boolean released;

    /** 最近一次登录失败时帐号服务给的错误码, 失败结果交给 onLoginFailed 前设置; 没有时为 null */
    public String errorCode;

    @Override
    public void onLoginSuccess(UserData entity, int loginType, LoadInfo loadInfo) {
        if (!released) {
            onSuccess(entity, loginType);
        }
    }

    @Override
    public void onNetworkError(LoadInfo loadInfo) {
        if (!released) {
            onRequestFailed(loadInfo);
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

    /** 请求没能完成 (网络等原因): 提示原因 */
    public void onRequestFailed(LoadInfo loadInfo) {
        Activity activity = getHostActivity();
        Context context = activity != null ? activity : KGCommonApplication.getContext();
        ToastUtils.show(context, DeviceUtils.getNetworkErrorMessage(context));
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
