package com.zaltatro.common.useraccount.app.quicklogin.protocol;

import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 用外部帐号的授权换本应用的登录凭证：把外部帐号的用户 id、appid 与它传回的授权内容发给服务端，
 * 应答 {"status":1,"data":{"userid":..,"token":..}} 给出本应用的用户 id 与 token。
 * 同步请求，须在后台线程调用。
 */
public class QuickLoginRequest {

    public static class Response {
        /** 1 为成功；请求失败时为 0 */
        public int status;
        public int errorCode;
        public long userId;
        public String token;
    }

    public Response request(long kugouUserId, String appId, String accessToken) {
        Response result = new Response();
        Map<String, Object> params = new HashMap<String, Object>(NetworkParamsFactory.getInstance().createDefault().toMap());
        params.put("kugouid", kugouUserId);
        params.put("third_appid", appId);
        params.put("access_token", accessToken);
        String url = UrlFactory.getUrls(ConfigKeys.URL_QUICK_LOGIN, "https://login.user.example/v1/login_by_kugou")[0];
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, ConfigKeys.URL_QUICK_LOGIN, url, params);
        if (response == null) {
            return result;
        }
        try {
            JSONObject root = new JSONObject(new String(response.getResponseBytes(), "UTF-8"));
            result.status = root.optInt("status");
            result.errorCode = root.optInt("error_code");
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                result.userId = data.optLong("userid");
                result.token = data.optString("token", null);
            }
        } catch (Exception e) {
            LogUtils.error(e);
            result.status = 0;
        }
        return result;
    }
}
