package com.zaltatro.common.useraccount.login;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.useraccount.entity.UpdateUserInfo;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 提交个人资料的修改：UpdateUserInfo 里设置过的字段（null 不提交）连同登录身份 POST 到配置的地址
 * （没有配置时用默认地址），在调用线程上等待回答 {"status":1,"error_code":0,"error":""}。
 * 没有回答时 status 为 0，errorCode 为 ERROR_NETWORK。
 */
public class UserInfoApi {
    public static final ConfigKey UPDATE_USER_INFO_URL = new ConfigKey("useraccount.url.update_user_info");
    private static final String DEFAULT_URL = "http://userinfo.user.example/v1/update_user_info";
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_PARSE = -2;

    /**
     * 修改结果：status、code 为 1 表示成功
     */
    public static class UpdateResult {
        public int status;
        public int code;
        public int errorCode;
        public String errorMessage;
    }

    public UpdateResult updateUserInfo(String userId, UpdateUserInfo info) {
        String url = MainConfigManager.getInstance().getString(UPDATE_USER_INFO_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        if (info != null) {
            JsonObject fields = new Gson().toJsonTree(info).getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                params.put(field.getKey(), field.getValue().getAsString());
            }
        }
        params.put("userid", userId);
        params.put("token", AppPreferences.getInstance().getUserToken());
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, UPDATE_USER_INFO_URL, url, params);
        UpdateResult result = new UpdateResult();
        if (response == null || response.getResponseBytes() == null) {
            result.errorCode = ERROR_NETWORK;
            return result;
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            result.status = json.optInt("status");
            result.code = result.status;
            result.errorCode = json.optInt("error_code");
            result.errorMessage = json.optString("error");
        } catch (JSONException e) {
            LogUtils.error(e);
            result.errorCode = ERROR_PARSE;
        }
        return result;
    }
}
