package com.zaltatro.android.share.countersign.api;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * 分享暗号（countersign）的请求：GET 配置项 COUNTERSIGN_URL 的地址（没有配置时用默认地址），
 * 应答 {"status":1,"data":{...}}。在后台线程调用。
 */
public class CountersignApi {
    public static final ConfigKey COUNTERSIGN_URL = new ConfigKey("share.countersign_url");
    private static final String DEFAULT_URL = "http://share.music.example/v1/countersign";

    /** 没有回答 */
    public static class NetworkException extends Exception {
        public NetworkException(String message) {
            super(message);
        }
    }

    /** the answer's data; throws NetworkException without an answer, and an Exception when the status is not 1 */
    public static JSONObject request(Map<String, Object> params) throws Exception {
        String url = MainConfigManager.getInstance().getString(COUNTERSIGN_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(true, COUNTERSIGN_URL, url, params);
        if (response == null || response.getResponseBytes() == null) {
            throw new NetworkException("no answer from " + url);
        }
        JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
        if (json.optInt("status") != 1) {
            throw new Exception("countersign refused: " + json.optString("error"));
        }
        JSONObject data = json.optJSONObject("data");
        return data != null ? data : new JSONObject();
    }
}
