package com.zaltatro.android.app.msgchat.protocol;

import android.text.TextUtils;

import com.zaltatro.android.app.msgchat.bean.ChatSourceInfo;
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
 * 查会话来源的说明，在调用线程上等待回答。回答形如
 * {"status":1,"error_code":0,"data":{"nickname":"..","source_text":".."}}；没有回答时 status 为 0。
 */
public class ChatSourceProtocol {
    public static final ConfigKey CHAT_SOURCE_URL = new ConfigKey("userCenter.url.chat_source");
    private static final String DEFAULT_URL = "http://relation.user.example/v1/chat_source";

    public ChatSourceInfo request(long targetUserId, int sourceId) {
        String url = MainConfigManager.getInstance().getString(CHAT_SOURCE_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", AppPreferences.getInstance().getUserId());
        params.put("token", AppPreferences.getInstance().getUserToken());
        params.put("target_userid", targetUserId);
        params.put("source_id", sourceId);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, CHAT_SOURCE_URL, url, params);
        ChatSourceInfo info = new ChatSourceInfo();
        if (response == null || response.getResponseBytes() == null) {
            return info;
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            info.status = json.optInt("status");
            info.errorCode = json.optInt("error_code");
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                info.nickname = data.optString("nickname", null);
                info.sourceText = data.optString("source_text", null);
            }
        } catch (JSONException e) {
            LogUtils.error(e);
            info.status = 0;
        }
        return info;
    }
}
