package com.zaltatro.common.useraccount.login;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.useraccount.PhoneNumberUtils;
import com.zaltatro.common.useraccount.entity.LoginResponse;
import com.zaltatro.common.useraccount.entity.PhoneLoginRequest;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求给手机号发短信验证码。手机号加密后发送，type 为验证码用途（5 为短信登录）；
 * 请求带着图形校验码时一并发送校验码和校验 key。
 * 同步请求，须在后台线程调用；回答 {"status":1,"error_code":0,"error":""}。
 */
public class SmsCodeSender {

    public LoginResponse send(PhoneLoginRequest request, int type) {
        Map<String, Object> params = new HashMap<String, Object>(NetworkParamsFactory.getInstance().createDefault().toMap());
        params.put("mobile", PhoneNumberUtils.encryptPhone(request.phone));
        params.put("businessid", type);
        if (!TextUtils.isEmpty(request.checkCode)) {
            params.put("verifycode", request.checkCode);
            params.put("verifykey", request.checkKey);
        }
        String url = UrlFactory.getUrls(ConfigKeys.URL_SEND_SMS_CODE, "https://login.user.example/v7/send_mobile_code")[0];
        return read(new KtvHttpClient().requestSync(false, ConfigKeys.URL_SEND_SMS_CODE, url, params));
    }

    /** 没有回答时为 status 0、错误码 0 */
    static LoginResponse read(KtvHttpClient.HttpResponse response) {
        if (response == null || response.getResponseBytes() == null) {
            return new LoginResponse(0, 0, "网络异常，请稍后重试");
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            return new LoginResponse(json.optInt("status"), json.optInt("error_code"), json.optString("error"));
        } catch (JSONException e) {
            return new LoginResponse(0, 0, "");
        }
    }
}
