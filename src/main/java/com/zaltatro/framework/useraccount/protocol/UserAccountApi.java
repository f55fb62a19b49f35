package com.zaltatro.framework.useraccount.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 帐号的请求：领取赠送的VIP（设置页）。在后台线程调用，GET 配置项 HANDSEL_VIP_URL 的地址（没有配置时用默认地址），
 * 带上用户 id，应答 {"status":"1","data":"提示文字"}；没有回答或读不了时 code 为空。领不领得到由服务端决定。
 */
public class UserAccountApi {
    public static final ConfigKey HANDSEL_VIP_URL = new ConfigKey("common.handsel_vip_url");
    private static final String DEFAULT_URL = "http://vip.user.example/v1/handsel_vip";

    public static class AccountResult {
        public String code = "";
        public String data = "";
    }

    public AccountResult requestHandselVip(String userId, Context context) {
        AccountResult result = new AccountResult();
        String url = MainConfigManager.getInstance().getString(HANDSEL_VIP_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", userId);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(true, HANDSEL_VIP_URL, url, params);
        if (response == null || response.getResponseBytes() == null) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            result.code = json.optString("status");
            result.data = json.optString("data");
        } catch (Exception e) {
            // an unreadable answer gives nothing
        }
        return result;
    }
}
