package com.zaltatro.common.network.channel;

import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前帐号的渠道密钥：向服务端查询后存在 AppPreferences 的 "channel_key" 里，一天内不重复查询
 * （force 时总是查询）。同步请求，须在后台线程调用。
 */
public class ChannelKeyManager {
    private static final long MAX_AGE = 24 * 3600 * 1000L;
    private static final ChannelKeyManager INSTANCE = new ChannelKeyManager();

    public static ChannelKeyManager getInstance() {
        return INSTANCE;
    }

    /** @param reason 查询原因，随请求上报（1 为登录） */
    public synchronized void refresh(boolean force, int reason) {
        AppPreferences prefs = AppPreferences.getInstance();
        if (!force && System.currentTimeMillis() - prefs.getLong("channel_key_time", 0L) < MAX_AGE
                && prefs.getLong("channel_key_user", 0L) == UserEnvironment.getUserId()) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>(NetworkParamsFactory.getInstance().createDefault().toMap());
        params.put("userid", UserEnvironment.getUserId());
        params.put("token", UserEnvironment.getToken());
        params.put("reason", reason);
        String url = UrlFactory.getUrls(ConfigKeys.URL_CHANNEL_KEY, "https://login.user.example/v1/channel_key")[0];
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, ConfigKeys.URL_CHANNEL_KEY, url, params);
        if (response == null) {
            return;
        }
        try {
            JSONObject root = new JSONObject(new String(response.getResponseBytes(), "UTF-8"));
            JSONObject data = root.optJSONObject("data");
            if (root.optInt("status") == 1 && data != null) {
                prefs.putString("channel_key", data.optString("key"));
                prefs.putLong("channel_key_time", System.currentTimeMillis());
                prefs.putLong("channel_key_user", UserEnvironment.getUserId());
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
