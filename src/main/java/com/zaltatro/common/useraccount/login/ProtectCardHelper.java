package com.zaltatro.common.useraccount.login;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.useraccount.entity.RootFragmentMarker;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询登录帐号的一种安全绑定（type 1、2、3，如手机、邮箱、密保）是否已设置。同步请求，须在后台线程调用；
 * 没有应答或应答无法解析时返回 null。
 */
public class ProtectCardHelper {
    public static final ConfigKey URL_BIND_STATUS = new ConfigKey("useraccount.url.query_bind_status");

    public RootFragmentMarker query(int type) {
        Map<String, Object> params = new HashMap<String, Object>(NetworkParamsFactory.getInstance().createDefault().toMap());
        params.put("userid", UserEnvironment.getUserId());
        params.put("token", UserEnvironment.getToken());
        params.put("type", type);
        String url = UrlFactory.getUrls(URL_BIND_STATUS, "https://userinfo.user.example/v1/query_bind_status")[0];
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, URL_BIND_STATUS, url, params);
        if (response == null) {
            return null;
        }
        try {
            return RootFragmentMarker.fromJson(new JSONObject(new String(response.getResponseBytes(), "UTF-8")));
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }
}
