package com.zaltatro.android.ksmodule.protocol;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zaltatro.android.ksmodule.entity.KsTokenResult;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 向账号服务要活体认证的令牌：带上当前登录用户和认证的种类、参数 POST 到配置里的地址（没有配置时用默认地址），
 * 在调用线程上等待回答。在后台线程调用；没有回答或读不了时为 status 0 的失败结果。
 */
public class KsTokenProtocol {
    public static final ConfigKey KS_TOKEN_URL = new ConfigKey("ksmodule.url.get_token");
    private static final String DEFAULT_URL = "http://liveness.user.example/v1/get_token";

    public KsTokenResult request(int type, String param, String extra) {
        String url = MainConfigManager.getInstance().getString(KS_TOKEN_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", AppPreferences.getInstance().getUserId());
        params.put("token", AppPreferences.getInstance().getUserToken());
        params.put("type", type);
        params.put("param", param == null ? "" : param);
        params.put("extra", extra == null ? "" : extra);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, KS_TOKEN_URL, url, params);
        KtvHttpClient.HttpResponse r = response;
        if (r != null && r.getResponseBytes() != null) {
            try {
                KsTokenResult result = new Gson().fromJson(new String(r.getResponseBytes(), Charset.forName("UTF-8")), KsTokenResult.class);
                if (result != null) {
                    return result;
                }
            } catch (JsonSyntaxException ignored) {
                // an unreadable answer is a failed request
            }
        }
        return new KsTokenResult();
    }
}
