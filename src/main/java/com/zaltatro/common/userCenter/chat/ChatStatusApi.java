package com.zaltatro.common.userCenter.chat;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个用户的资料是否已填完整（能否开始聊天）：POST 到配置里的地址（没有配置时用默认地址），
 * 在调用线程上等待回答 {"status":1,...}。在后台线程调用；没有回答时 status 为 0。
 */
public class ChatStatusApi {
    public static final ConfigKey CHAT_STATUS_URL = new ConfigKey("userCenter.url.chat_status");
    private static final String DEFAULT_URL = "http://relation.user.example/v1/chat_status";

    public static class ChatStatusResult {
        public int status;
        /** 应答原文，调用方缓存它 */
        String body;

        @Override
        public String toString() {
            return body;
        }
    }

    public ChatStatusResult queryStatus(long userId) {
        String url = MainConfigManager.getInstance().getString(CHAT_STATUS_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", AppPreferences.getInstance().getUserId());
        params.put("token", AppPreferences.getInstance().getUserToken());
        params.put("target_userid", userId);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, CHAT_STATUS_URL, url, params);
        ChatStatusResult result = new ChatStatusResult();
        if (response == null || response.getResponseBytes() == null) {
            return result;
        }
        result.body = new String(response.getResponseBytes(), Charset.forName("UTF-8"));
        try {
            result.status = new JSONObject(result.body).optInt("status");
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return result;
    }
}
