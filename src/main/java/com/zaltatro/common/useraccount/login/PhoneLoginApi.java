package com.zaltatro.common.useraccount.login;

import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.useraccount.PhoneNumberUtils;
import com.zaltatro.common.useraccount.entity.LoginResponse;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 校验手机号收到的短信验证码（type 为验证码用途，与发送时相同）。同步请求，须在后台线程调用。
 */
public class PhoneLoginApi {

    public PhoneLoginResult verify(String phone, String code, int type) {
        Map<String, Object> params = new HashMap<String, Object>(NetworkParamsFactory.getInstance().createDefault().toMap());
        params.put("mobile", PhoneNumberUtils.encryptPhone(phone));
        params.put("code", code);
        params.put("businessid", type);
        String url = UrlFactory.getUrls(ConfigKeys.URL_CHECK_SMS_CODE, "https://login.user.example/v7/check_mobile_code")[0];
        LoginResponse response = SmsCodeSender.read(new KtvHttpClient().requestSync(false, ConfigKeys.URL_CHECK_SMS_CODE, url, params));
        PhoneLoginResult result = new PhoneLoginResult();
        result.status = response.getStatus();
        result.code = response.getErrorCode();
        result.message = response.getErrorMessage();
        return result;
    }
}
