package com.zaltatro.common.userCenter.chat;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 客态主页的用户资料：带上当前登录用户和 target_userid POST 到配置里的地址（没有配置时用默认地址），
 * 在调用线程上等待回答，用 Gson 读成 GuestUserInfoEntity。在后台线程调用；没有回答或读不了时为 null。
 */
public class GuestInfoApi {
    public static final ConfigKey GUEST_INFO_URL = new ConfigKey("userCenter.url.guest_info");
    private static final String DEFAULT_URL = "http://relation.user.example/v1/guest_info";

    public static GuestUserInfoEntity getGuestInfo(long guestId) {
        String url = MainConfigManager.getInstance().getString(GUEST_INFO_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", AppPreferences.getInstance().getUserId());
        params.put("token", AppPreferences.getInstance().getUserToken());
        params.put("target_userid", guestId);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, GUEST_INFO_URL, url, params);
        if (response == null || response.getResponseBytes() == null) {
            return null;
        }
        try {
            return new Gson().fromJson(new String(response.getResponseBytes(), Charset.forName("UTF-8")),
                    GuestUserInfoEntity.class);
        } catch (JsonSyntaxException e) {
            LogUtils.error(e);
            return null;
        }
    }
}
