package com.zaltatro.common.useraccount.login;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.useraccount.entity.LoginRequestInfo;
import com.zaltatro.common.useraccount.entity.LoginResult;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 帐号密码登录：把用户名、密码和登录方式 POST 到配置的登录地址（没有配置时用默认地址），
 * 在调用线程上等待回答 {"status":1,"error_code":0,"error":""}，status 为 1 表示登录成功。
 * 登录服务本身在外部，这里只发送请求、读回结果。
 */
public class LoginApi {
    public static final ConfigKey LOGIN_URL = new ConfigKey("useraccount.url.login");
    private static final String DEFAULT_URL = "http://login.user.example/v1/login_by_pwd";
    /** 帐号密码登录 */
    public static final int LOGIN_TYPE = 1;

    public LoginResult login(LoginRequestInfo info) {
        String url = MainConfigManager.getInstance().getString(LOGIN_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", info.username);
        params.put("pwd", info.password);
        params.put("login_type", info.type);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, LOGIN_URL, url, params);
        if (response == null || response.getResponseBytes() == null) {
            return new LoginResult(false, "网络异常，请稍后重试");
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            if (json.optInt("status") == 1) {
                return new LoginResult(true, null);
            }
            return new LoginResult(false, json.optString("error", "登录失败"));
        } catch (JSONException e) {
            LogUtils.error(e);
            return new LoginResult(false, "登录失败");
        }
    }
}
