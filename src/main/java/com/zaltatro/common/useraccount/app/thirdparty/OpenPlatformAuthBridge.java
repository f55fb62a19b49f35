/*
 * Turns native partner sign-in results into a JavaScript call on a web page. startQqLogin drives a
 * reused QqLoginHelper that reports through the QqLoginCallback methods. The start callback shows
 * a progress dialog; success maps to onAuthSuccess with partner 1, and error or cancel maps to
 * onAuthFail. Each outcome is delivered by loading a javascript: URL that passes a JSON object
 * with status 1 or 0 to getOpenplatInfoStatus. The host forwards onActivityResult and onDestroy so
 * the QqLoginHelper gets its results and is logged out.
 */
package com.zaltatro.common.useraccount.app.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.common.useraccount.app.openlogin.AuthCallback;
import com.zaltatro.common.useraccount.app.login.QqLoginCallback;
import com.zaltatro.common.useraccount.app.login.QqLoginHelper;
import com.zaltatro.common.useraccount.entity.LoginAccountInfo;
import com.zaltatro.common.wxapi.WxLoginHelper;
import com.zaltatro.common.userinfo.load.UserInfoLoadListener;
import com.zaltatro.common.userinfo.manager.UserInfoManager;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.web.WebCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开放平台授权桥接，将授权结果回传给网页。
 */
public class OpenPlatformAuthBridge implements AuthCallback,UserInfoLoadListener,QqLoginCallback {

    private WebCallback webView;
    private QqLoginHelper qqLogin;
    private WxLoginHelper wxLogin;
    private Activity activity;
    private UserInfoManager userInfoManager;

    /**
     * Creates its own UserInfoManager, used only for the progress dialog.
     */
    public OpenPlatformAuthBridge(Activity activity, WebCallback webView) {
        this.activity = activity;
        this.webView = webView;
        this.userInfoManager = new UserInfoManager(activity);
    }

    public void startQqLogin() {
        // The QqLoginHelper is created once and reused, while WxLoginHelper is rebuilt on each
        // call.
        if(qqLogin == null){
            qqLogin = new QqLoginHelper(this,activity);
        }
        qqLogin.login();
    }

    public void startWxLogin(){
        wxLogin = new WxLoginHelper(activity);
        wxLogin.login();
    }

    /**
     * Only the QqLoginHelper receives activity results here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(qqLogin != null){
            qqLogin.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Logs out the QqLoginHelper and drops the WxLoginHelper reference.
     */
    public void onDestroy(){
        if(qqLogin != null){
            qqLogin.logout();
        }
        if(wxLogin != null){
            wxLogin = null;
        }
    }

    // QQ 登录的结果转成开放平台授权结果（partner 1）
    @Override
    public void onLoginStart() {
        // Login start shows the same progress dialog as user-info loading.
        onUserInfoLoadStart();
    }

    @Override
    public void onLoginSuccess(LoginAccountInfo info) {
        // thirdCode is null for partner 1, so the page gets openid, access_token and the fixed
        // third_appid.
        onAuthSuccess(1, info.getOpenId(), info.getAccessToken(), null);
    }

    @Override
    public void onLoginError(int errorCode) {
        // Dismisses progress before reporting status 0, because onAuthFail does not dismiss it
        // itself.
        onUserInfoLoadFinish();
        onAuthFail();
    }

    @Override
    public void onLoginCancel() {
        // A cancel reaches the page exactly like an error.
        onLoginError(0);
    }

    /**
     * 用户信息加载开始
     */
    @Override
    public void onUserInfoLoadStart() {
        userInfoManager.showProgress();
    }

    /**
     * 用户信息加载结束
     */
    @Override
    public void onUserInfoLoadFinish() {
        userInfoManager.dismissProgress();
    }

    @Override
    public Activity getAttachActivity() {
        return activity;
    }

    /**
     * 授权成功回调
     */
    @Override
    public void onAuthSuccess(int partner,String openId, String accessToken,String thirdCode) {
        // Example: partner 2 with a null thirdCode sends openid and access_token as "-" and
        // third_code as an empty string. Partners other than 1 and 2 get no third_appid. The
        // progress dialog is dismissed even when there is no web view.
        if (webView != null) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("status", 1);
                JSONObject jsonObjData = new JSONObject();
                jsonObjData.put("openid", openId);
                jsonObjData.put("access_token", accessToken);
                jsonObjData.put("partner", partner);
                if(partner == 1){
                    jsonObjData.put("third_appid", "YOUR_QQ_APP_ID");
                }
                if(partner == 2){
                    // These puts overwrite the values added above, so for partner 2 the page never
                    // receives the real openid or token.
                    jsonObjData.put("openid", "-");
                    jsonObjData.put("access_token", "-");
                    jsonObjData.put("third_appid", "YOUR_WECHAT_APP_ID");
                    jsonObjData.put("third_code", TextUtils.isEmpty(thirdCode) ? "" : thirdCode);
                }
                jsonObj.put("data", jsonObjData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 不记录令牌和授权码
            LogUtils.debug("onAuthResult", "status=1, partner=" + partner);
            // The JSON text is inlined into the URL as a JavaScript object literal.
            webView.loadUrl("javascript:KgWebMobileCall.getOpenplatInfoStatus(" + jsonObj.toString() + ")");
        }
        onUserInfoLoadFinish();
    }

    @Override
    public void onAuthFail() {
        if (webView != null) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("status", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtils.debug("onAuthFail", jsonObj.toString());
            webView.loadUrl("javascript:KgWebMobileCall.getOpenplatInfoStatus(" + jsonObj.toString() + ")");
        }
    }
}
