package com.zaltatro.common.musicpackage.sync;

import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询当前帐号的音乐包状态，把音乐包类型存到 UserEnvironment 的 "music_type"（getMusicType 读它）。
 * start 在调用线程上同步执行，须在后台线程调用。
 */
public class MusicPackageSyncTask {

    public void start() {
        Map<String, Object> params = new HashMap<String, Object>(NetworkParamsFactory.getInstance().createDefault().toMap());
        params.put("userid", UserEnvironment.getUserId());
        params.put("token", UserEnvironment.getToken());
        String url = UrlFactory.getUrls(ConfigKeys.URL_MUSIC_PACKAGE_STATE, "https://vip.user.example/v1/music_package_state")[0];
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(true, ConfigKeys.URL_MUSIC_PACKAGE_STATE, url, params);
        if (response == null) {
            return;
        }
        try {
            JSONObject root = new JSONObject(new String(response.getResponseBytes(), "UTF-8"));
            JSONObject data = root.optJSONObject("data");
            if (root.optInt("status") == 1 && data != null) {
                UserEnvironment.setMusicType(data.optInt("m_type"));
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
