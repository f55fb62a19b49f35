/*
 * Wraps the WeChat SDK for login. The constructor creates an API instance and registers it with
 * APP_ID, and login sends an auth request for user info. loadThirdPartyInfo trades an auth code
 * for profile data through ThirdPartyInfoFetcher and saves the open id on success.
 */
package com.zaltatro.common.wxapi;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.useraccount.UserAccountManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxLoginHelper {

    private Context context;
    public WxLoginHelper(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, APP_ID, false);
        api.registerApp(APP_ID);
    }

    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // state carries the app name string, and transaction carries the fixed tag weixin_login.
        req.state = context.getResources().getString(R.string.app_name);
        req.transaction = "weixin_login";
        api.sendReq(req);
    }

    public static class ThirdPartyInfo {
        public String openId;
        public String photo;
        public String nickName;
        public int sex;
        public String province;
        public String city;
        public String unionId;
        public String errorCode;
        public boolean failed;
    }

    public ThirdPartyInfo loadThirdPartyInfo(String userId, String clientPublicKey, String code) {
        ThirdPartyInfoFetcher fetcher = new ThirdPartyInfoFetcher();
        // Partner id 36 makes the fetcher send APP_ID as the third app id.
        ThirdPartyInfo info = fetcher.fetchThirdInfo(36, code);
        // The open id is saved only for a successful result with a non-empty openId; the result is
        // returned either way.
        if (info != null && !info.failed && !TextUtils.isEmpty(info.openId)) {
            UserAccountManager.saveOpenId(info.openId);
        }
        return info;
    }

    public boolean isWxInstalled() {
        return api.isWXAppInstalled();
    }

    public static class Flags {
        public boolean flag;
    }

    private IWXAPI api;
    static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
