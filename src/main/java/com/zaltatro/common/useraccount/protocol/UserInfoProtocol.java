package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.useraccount.entity.LoginResponseParser;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 向账号服务拉取用户的会员与包月资料：带上用户 id 和 token POST 到配置里的地址（没有配置时用默认地址），
 * 应答与登录接口同形 {"status":..,"error_code":..,"data":{..}}。在后台线程调用；没有回答或读不了时返回 null。
 */
public class UserInfoProtocol {
    public static final ConfigKey USER_INFO_URL = new ConfigKey("useraccount.url.get_vip_info");
    private static final String DEFAULT_URL = "http://userinfo.user.example/v1/get_vip_info";

    public UserData request(long userId, String token) {
        String url = MainConfigManager.getInstance().getString(USER_INFO_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", userId);
        params.put("token", token == null ? "" : token);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, USER_INFO_URL, url, params);
        if (response == null || response.getResponseBytes() == null) {
            return null;
        }
        LoginResponseParser parser = new LoginResponseParser();
        parser.setResponse(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
        UserData data = UserData.create();
        try {
            parser.parseInto(data);
        } catch (Exception e) {
            // an unreadable answer is a failed request
            return null;
        }
        return data;
    }
}
