package com.zaltatro.common.useraccount.login;

import android.content.Context;

import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.useraccount.entity.UserPrivateInfoResultInfo;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 拉取一个用户的个人资料（含隐私字段与帐号绑定列表）。同步请求，须在后台线程调用；
 * 请求失败或应答无法解析时返回 null。
 */
public class PrivateInfoApi {

    /** 以当前登录用户的 token 查询 userId 的资料 */
    public UserPrivateInfoResultInfo fetchPrivateInfo(Context context, long userId) {
        return request(context, userId, UserEnvironment.getToken());
    }

    public UserPrivateInfoResultInfo request(Context context, long userId, String token) {
        Map<String, Object> params = new HashMap<String, Object>(NetworkParamsFactory.getInstance().createDefault().toMap());
        params.put("userid", userId);
        params.put("token", token);
        String url = UrlFactory.getUrls(ConfigKeys.URL_USER_PRIVATE_INFO, "https://userinfo.user.example/v2/get_private_info")[0];
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, ConfigKeys.URL_USER_PRIVATE_INFO, url, params);
        if (response == null) {
            return null;
        }
        try {
            return UserPrivateInfoResultInfo.fromJson(new JSONObject(new String(response.getResponseBytes(), "UTF-8")));
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }
}
