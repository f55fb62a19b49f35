package com.zaltatro.common.msgcenter.protocol;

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
 * 同意好友申请（加为好友）：以当前登录用户的身份 POST 到配置里的地址（没有配置时用默认地址），在调用线程上等待回答。
 * 回答形如 {"status":1,"error_code":0,"error":""}；没有回答时 status 为 0，errorCode 为 ERROR_NETWORK。
 */
public class FriendProtocol {
    public static final ConfigKey ADD_FRIEND_URL = new ConfigKey("userCenter.url.add_friend");
    private static final String DEFAULT_URL = "http://relation.user.example/v1/add_friend";
    static final int ERROR_NETWORK = -1;
    static final int ERROR_PARSE = -2;

    public static class FriendResult {
        public int status;
        public int errorCode;
        public String message;
    }

    /**
     * @param userId 申请人的用户 id
     * @param source 申请的来源（申请消息里的 source）
     */
    public static FriendResult addFriend(String userId, int source) {
        String url = MainConfigManager.getInstance().getString(ADD_FRIEND_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", AppPreferences.getInstance().getUserId());
        params.put("token", AppPreferences.getInstance().getUserToken());
        params.put("target_userid", userId);
        params.put("source", source);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, ADD_FRIEND_URL, url, params);
        FriendResult result = new FriendResult();
        if (response == null || response.getResponseBytes() == null) {
            result.errorCode = ERROR_NETWORK;
            return result;
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            result.status = json.optInt("status");
            result.errorCode = json.optInt("error_code", json.optInt("errcode"));
            result.message = json.optString("error", null);
        } catch (JSONException e) {
            LogUtils.error(e);
            result.status = 0;
            result.errorCode = ERROR_PARSE;
        }
        return result;
    }
}
