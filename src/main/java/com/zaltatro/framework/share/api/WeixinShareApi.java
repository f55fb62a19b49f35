package com.zaltatro.framework.share.api;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 单曲分享链接：GET 配置项 SONG_LINK_URL 的地址（没有配置时用默认地址），带上分享内容、hash 与客户端参数，
 * 应答 {"status":0,"data":{"link":"..."}}。在后台线程调用。
 */
public class WeixinShareApi {
    public static final ConfigKey SONG_LINK_URL = new ConfigKey("share.song_link_url");
    private static final String DEFAULT_URL = "http://share.music.example/v1/song_link";

    /** code 0 取到了链接，2 这首歌不能分享，1 没有回答，3 回答读不了 */
    public static class ShareResult {
        public int code = 1;
        public String link;
    }

    public ShareResult requestLink(String content, String hash, Map<String, Object> clientParams) {
        ShareResult result = new ShareResult();
        String url = MainConfigManager.getInstance().getString(SONG_LINK_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>(clientParams);
        params.put("content", content);
        params.put("hash", hash);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(true, SONG_LINK_URL, url, params);
        if (response == null || response.getResponseBytes() == null) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            result.code = json.optInt("status", 3);
            JSONObject data = json.optJSONObject("data");
            result.link = data == null ? null : data.optString("link", null);
        } catch (Exception e) {
            result.code = 3;
        }
        return result;
    }
}
