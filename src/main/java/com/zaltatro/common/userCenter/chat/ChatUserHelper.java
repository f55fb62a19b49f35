package com.zaltatro.common.userCenter.chat;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.userCenter.OpusCountResult;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 名片上要的用户数据：用户的作品数。同 GuestInfoApi，POST 到配置里的地址（没有配置时用默认地址），在调用线程上
 * 等待回答；在后台线程调用。没有回答或读不了时抛 IllegalStateException，调用方走失败的路。
 */
public class ChatUserHelper {
    public static final ConfigKey OPUS_COUNT_URL = new ConfigKey("userCenter.url.opus_count");
    private static final String DEFAULT_URL = "http://relation.user.example/v1/opus_count";

    public static OpusCountResult getOpusCount(Long userId) {
        String url = MainConfigManager.getInstance().getString(OPUS_COUNT_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", AppPreferences.getInstance().getUserId());
        params.put("token", AppPreferences.getInstance().getUserToken());
        params.put("target_userid", userId);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, OPUS_COUNT_URL, url, params);
        if (response == null || response.getResponseBytes() == null) {
            throw new IllegalStateException("no answer for the opus count of " + userId);
        }
        try {
            OpusCountResult result = new Gson().fromJson(new String(response.getResponseBytes(), Charset.forName("UTF-8")),
                    OpusCountResult.class);
            if (result == null) {
                throw new IllegalStateException("empty opus count of " + userId);
            }
            return result;
        } catch (JsonSyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
