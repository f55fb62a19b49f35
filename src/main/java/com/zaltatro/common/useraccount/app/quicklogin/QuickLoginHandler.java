/*
 * Exchanges another app's user id, app id and access token for a session in this app, and reports
 * the outcome. login runs QuickLoginRequest synchronously and checks the response. On a valid
 * response it saves token, name and account to UserAccountStore, posts a KugouLoginEvent on the
 * default EventBus and records the login platform. Each failure goes only to the optional result
 * listener, which a successful login never calls.
 */
package com.zaltatro.common.useraccount.app.quicklogin;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.useraccount.app.quicklogin.protocol.QuickLoginRequest;
import com.zaltatro.common.userinfo.store.UserAccountStore;

import de.greenrobot.event.EventBus;

public class QuickLoginHandler {

    private Context context;
    private long kugouUserId;
    private String appId;
    private String accessToken;
    /**
     * Optional; when it is null, failures are dropped without any report.
     */
    private QuickLoginResultListener resultListener;

    public QuickLoginHandler(Context context, long kugouUserId, String appId, String accessToken) {
        this.context = context;
        this.kugouUserId = kugouUserId;
        this.appId = appId;
        this.accessToken = accessToken;
    }

    public QuickLoginHandler setResultListener(QuickLoginResultListener resultListener){
        this.resultListener = resultListener;
        return this;
    }

    /**
     * The info argument supplies the display name and avatar. If it is null, login fails with code
     * 6002 even when the server answered with status 1.
     */
    public void login(QuickLoginManager.KugouLoginInfo kugouLoginInfo){
        QuickLoginRequest.Response response = new QuickLoginRequest().request(kugouUserId, appId, accessToken);
        final String loginErrorHint = "登录失败，请稍后重试或使用其他登录方式";
        // Only status 1 goes on to the token checks. Any other status passes the response's own
        // errorCode with the generic hint.
        if(response.status == 1){
            int errorCode = 6001;
            String errorHint = "获取第三方token错误";
            if(kugouLoginInfo == null){
                errorCode = 6002;
                errorHint = "获取第三方token错误null";
            }
            // A positive user id and a non-null token are required, and a token equal to the error
            // hint text counts as a failure. Example: status 1, userId 0 and info present gives
            // code 6001; with info null it gives 6002.
            if(kugouLoginInfo != null && response.userId > 0 && response.token != null && !TextUtils.equals(response.token, "获取第三方token错误")){ // 获取token成功
                saveAndPostLogin(response,kugouLoginInfo);
            }else{
                notifyResult(errorCode, errorHint,null);
            }
        }else{
            notifyResult(response.errorCode, loginErrorHint,null);
        }
    }

    /**
     * All three store writes happen before the event is posted, and the platform flag is set last.
     */
    private void saveAndPostLogin(QuickLoginRequest.Response response,QuickLoginManager.KugouLoginInfo kugouLoginInfo){
        UserAccountStore.getInstance().saveToken(response.token,response.userId);
        UserAccountStore.getInstance().saveUserName(response.userId, kugouLoginInfo.kugouName);
        UserAccountStore.getInstance().saveAccount(kugouLoginInfo.kugouName, response.token, response.userId, kugouLoginInfo.avatarUrl);
        KugouLoginEvent kugouLoginEvent = new KugouLoginEvent();
        kugouLoginEvent.token = response.token;
        kugouLoginEvent.userName = kugouLoginInfo.kugouName;
        kugouLoginEvent.userId = response.userId;
        EventBus.getDefault().post(kugouLoginEvent);
        AppConfig.getInstance().setLoginPlatform("PLATFORM_KUGOU");
    }

    /**
     * tips is passed through as given; login always passes null.
     */
    protected void notifyResult(int errorCode, String errorHint, String tips) {
        if(resultListener!=null) {
            resultListener.onResult(errorCode, errorHint, tips);
        }
    }
}
