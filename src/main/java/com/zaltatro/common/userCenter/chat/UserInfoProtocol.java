package com.zaltatro.common.userCenter.chat;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户的身份标识（明星、VIP、音乐人），显示在昵称旁：带上当前登录用户和要查的 userids（逗号分隔）
 * POST 到配置里的地址（没有配置时用默认地址），在调用线程上等待回答
 * {"status":1,"data":[{"userid":1,"star":1,"vip":0,"musician":0}]}。在后台线程调用；没有回答时 status 为 0。
 */
public class UserInfoProtocol {
    public static final ConfigKey USER_INFO_URL = new ConfigKey("userCenter.url.user_badge");
    private static final String DEFAULT_URL = "http://relation.user.example/v1/user_badge";

    public static class Result {
        public int status;
        private final Map<Long, JSONObject> users = new HashMap<Long, JSONObject>();

        public boolean isSuccess() {
            return status == 1;
        }

        public boolean getStarFlag(long userId) {
            return flag(userId, "star");
        }

        public boolean getVipFlag(long userId) {
            return flag(userId, "vip");
        }

        public boolean getMusicianFlag(long userId) {
            return flag(userId, "musician");
        }

        private boolean flag(long userId, String name) {
            JSONObject user = users.get(userId);
            return user != null && user.optInt(name) == 1;
        }
    }

    public Result request(String userIds) {
        String url = MainConfigManager.getInstance().getString(USER_INFO_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", AppPreferences.getInstance().getUserId());
        params.put("token", AppPreferences.getInstance().getUserToken());
        params.put("userids", userIds);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, USER_INFO_URL, url, params);
        Result result = new Result();
        if (response == null || response.getResponseBytes() == null) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            result.status = json.optInt("status");
            JSONArray data = json.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject user = data.optJSONObject(i);
                if (user != null) {
                    result.users.put(user.optLong("userid"), user);
                }
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return result;
    }
}
