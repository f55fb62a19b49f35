package com.zaltatro.common.push.protocol;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.ClientParams;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Asks whether this device and user have pushed items waiting: GET the address of
 * PUSH_STATUS_URL (a default when not configured), answer {"status":1|0}. execute gives 1 (items
 * waiting), 0 (none) or -1 (no readable answer). Runs on a background thread.
 */
public class StatusCheckTask {
    public static final ConfigKey PUSH_STATUS_URL = new ConfigKey("common.push_status_url");
    private static final String DEFAULT_URL = "http://push.music.example/v1/status";

    private final String deviceKey;
    private final long userId;

    public StatusCheckTask(String deviceKey, long userId) {
        this.deviceKey = deviceKey;
        this.userId = userId;
    }

    public int execute() {
        String url = MainConfigManager.getInstance().getString(PUSH_STATUS_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = ClientParams.get();
        params.put("device", deviceKey);
        params.put("userid", userId);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(true, PUSH_STATUS_URL, url, params);
        if (response == null || response.getResponseBytes() == null) {
            return -1;
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            return json.optInt("status") == 1 ? 1 : 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
