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
 * Pulls the pushed items of this device and user: GET the address of PUSH_PULL_URL (a default when
 * not configured). Runs on a background thread; null when no readable answer came.
 */
public class PullTask {
    public static final ConfigKey PUSH_PULL_URL = new ConfigKey("common.push_pull_url");
    private static final String DEFAULT_URL = "http://push.music.example/v1/pull";

    private final String deviceKey;

    public PullTask(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public PullResult execute() {
        String url = MainConfigManager.getInstance().getString(PUSH_PULL_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = ClientParams.get();
        params.put("device", deviceKey);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(true, PUSH_PULL_URL, url, params);
        if (response == null || response.getResponseBytes() == null) {
            return null;
        }
        try {
            return PullResult.fromJson(new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8"))));
        } catch (Exception e) {
            return null;
        }
    }
}
