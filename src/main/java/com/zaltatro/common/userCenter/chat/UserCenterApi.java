package com.zaltatro.common.userCenter.chat;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.userCenter.PersonalInfo;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个用户的公开资料：带上当前登录用户、target_userid、type 与 flag POST 到配置里的地址（没有配置时用默认地址），
 * 在调用线程上等待回答，读成 PersonalInfo（status 1 为成功）。在后台线程调用；没有回答或读不了时为 null。
 */
public class UserCenterApi {
    public static final ConfigKey USER_INFO_URL = new ConfigKey("userCenter.url.user_info");
    private static final String DEFAULT_URL = "http://relation.user.example/v1/user_info";

    public PersonalInfo fetchUserInfo(long userId, int type, int flag) {
        String url = MainConfigManager.getInstance().getString(USER_INFO_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", AppPreferences.getInstance().getUserId());
        params.put("token", AppPreferences.getInstance().getUserToken());
        params.put("target_userid", userId);
        params.put("type", type);
        params.put("flag", flag);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, USER_INFO_URL, url, params);
        if (response == null || response.getResponseBytes() == null) {
            return null;
        }
        return PersonalInfo.fromJson(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
    }
}
