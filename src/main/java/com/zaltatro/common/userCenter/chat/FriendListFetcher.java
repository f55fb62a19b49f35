package com.zaltatro.common.userCenter.chat;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 好友/关注/粉丝列表请求：带上当前登录用户和调用方的参数 POST 到配置里的地址（没有配置时用默认地址），
 * 在调用线程上等待回答，用 Gson 读成 FriendListResult（字段同名，如
 * {"status":1,"total":2,"list":[{"userId":1,"nickName":"a"}]}）。没有回答或读不了时 status 为 0，
 * errorCode 为 ERROR_NETWORK 或 ERROR_PARSE。
 */
public class FriendListFetcher {
    static final int ERROR_NETWORK = -1;
    static final int ERROR_PARSE = -2;

    private final ConfigKey urlKey;
    private final String defaultUrl;
    private final Map<String, Object> params = new HashMap<String, Object>();

    public FriendListFetcher(ConfigKey urlKey, String defaultUrl) {
        this.urlKey = urlKey;
        this.defaultUrl = defaultUrl;
    }

    public FriendListFetcher put(String name, Object value) {
        params.put(name, value);
        return this;
    }

    public FriendListResult fetch() {
        FriendListResult result;
        try {
            result = fetch(FriendListResult.class);
        } catch (JsonSyntaxException e) {
            LogUtils.error(e);
            return failed(ERROR_PARSE);
        }
        return result == null ? failed(ERROR_NETWORK) : result;
    }

    /**
     * 同样的请求，回答读成 type（字段同名）；没有回答时为 null，读不了时抛 JsonSyntaxException。
     */
    public <T> T fetch(Class<T> type) {
        String url = MainConfigManager.getInstance().getString(urlKey);
        if (TextUtils.isEmpty(url)) {
            url = defaultUrl;
        }
        params.put("userid", AppPreferences.getInstance().getUserId());
        params.put("token", AppPreferences.getInstance().getUserToken());
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, urlKey, url, params);
        if (response == null || response.getResponseBytes() == null) {
            return null;
        }
        return new Gson().fromJson(new String(response.getResponseBytes(), Charset.forName("UTF-8")), type);
    }

    private static FriendListResult failed(int errorCode) {
        FriendListResult result = new FriendListResult();
        result.setStatus(0);
        result.setErrorCode(errorCode);
        return result;
    }
}
