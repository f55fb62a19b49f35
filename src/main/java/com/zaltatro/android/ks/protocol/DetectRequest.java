package com.zaltatro.android.ks.protocol;

import com.zaltatro.android.ks.entity.DetectResult;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 把活体检测的结果交给服务端核验（同步请求，在后台线程调用）。请求失败时 status 为 0、errorCode 为 -1。
 */
public class DetectRequest {

    public static final ConfigKey VERIFY_URL = new ConfigKey("common.ks_verify_url");

    public DetectResult build(String token, String data, int detectType, String extraOne, String extraTwo) {
        DetectResult result = new DetectResult();
        result.errorCode = -1;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", UserEnvironment.getUserId());
        params.put("token", UserEnvironment.getToken());
        params.put("biz_token", token);
        params.put("meglive_data", data);
        params.put("type", detectType);
        params.put("extra_one", extraOne);
        params.put("extra_two", extraTwo);
        String url = UrlFactory.getUrl(VERIFY_URL, "https://ks.example/v1/verify");
        try {
            KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, VERIFY_URL, url, params);
            if (response == null) {
                return result;
            }
            JSONObject root = new JSONObject(new String(response.getResponseBytes(), "UTF-8"));
            result.status = root.optInt("status");
            result.errorCode = root.optInt("error_code");
            result.error = root.optString("error");
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return result;
    }
}
