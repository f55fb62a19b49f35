package com.zaltatro.common.userinfo.blacklist;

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
 * 黑名单的增删：带上当前登录用户 POST 到配置里的地址（没有配置时用默认地址），在调用线程上等待回答
 * {"status":1,"error_code":0}。在后台线程调用；没有回答时 status 为 0。
 */
public class BlacklistProtocol {
    public static final ConfigKey BLACKLIST_URL = new ConfigKey("userinfo.url.blacklist");
    private static final String DEFAULT_URL = "http://relation.user.example/v1/blacklist";

    public static class Result {
        /** 1 为成功 */
        public int status;
        public int errorCode;
    }

    /**
     * @param targetUserId 对方的用户 id
     * @param source       从哪个页面发起
     * @param action       1 加入黑名单，0 移出
     * @param type         黑名单的种类
     * @param reason       说明，可为空串
     * @param flag         附加标志
     */
    public static Result request(String targetUserId, int source, int action, int type, String reason, int flag) {
        String url = MainConfigManager.getInstance().getString(BLACKLIST_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", AppPreferences.getInstance().getUserId());
        params.put("token", AppPreferences.getInstance().getUserToken());
        params.put("target_userid", targetUserId);
        params.put("source", source);
        params.put("action", action);
        params.put("type", type);
        params.put("reason", reason == null ? "" : reason);
        params.put("flag", flag);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, BLACKLIST_URL, url, params);
        Result result = new Result();
        if (response == null || response.getResponseBytes() == null) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            result.status = json.optInt("status");
            result.errorCode = json.optInt("error_code");
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return result;
    }
}
