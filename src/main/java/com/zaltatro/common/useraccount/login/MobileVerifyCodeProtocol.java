package com.zaltatro.common.useraccount.login;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.useraccount.entity.RootFragmentMarker;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 给手机号发验证码（type 为验证用途，如 4 普通验证、7 二次验证）。成功时应答带之后校验用的 token。
 * 同步请求，须在后台线程调用；没有应答或应答无法解析时返回 null。
 */
public class MobileVerifyCodeProtocol {
    public static final ConfigKey URL_SEND_VERIFY_CODE = new ConfigKey("useraccount.url.send_mobile_code");

    public RootFragmentMarker send(String mobile, int type) {
        Map<String, Object> params = new HashMap<String, Object>(NetworkParamsFactory.getInstance().createDefault().toMap());
        params.put("mobile", mobile);
        params.put("type", type);
        String url = UrlFactory.getUrls(URL_SEND_VERIFY_CODE, "https://userinfo.user.example/v1/send_mobile_code")[0];
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, URL_SEND_VERIFY_CODE, url, params);
        if (response == null) {
            return null;
        }
        try {
            return RootFragmentMarker.fromJson(new JSONObject(new String(response.getResponseBytes(), "UTF-8")));
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }
}
