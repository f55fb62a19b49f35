package com.zaltatro.framework.avatar.api.request;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.framework.avatar.entity.AvatarEntity;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询头像（歌手图等）的下载地址：带上模块（歌曲 hash 等）、id、本地图片的更新时间和用途 GET 配置项
 * AVATAR_URL 所存的地址（没有配置时用默认地址），应答 {"status":1,"data":[{"id":..,"url":".."}]}。
 * 在后台线程调用；没有回答或读不了时返回空列表。
 */
public class AvatarProtocol {
    public static final ConfigKey AVATAR_URL = new ConfigKey("common.avatar_url");
    private static final String DEFAULT_URL = "http://avatar.example/v1/get_avatar";

    public List<AvatarEntity> request(String module, String id, long lastUpdate, int useBy) {
        List<AvatarEntity> list = new ArrayList<AvatarEntity>();
        String url = MainConfigManager.getInstance().getString(AVATAR_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("module", module == null ? "" : module);
        params.put("id", id);
        params.put("last_update", lastUpdate);
        params.put("use_by", useBy);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(true, AVATAR_URL, url, params);
        if (response == null || response.getResponseBytes() == null) {
            return list;
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            if (json.optInt("status") != 1) {
                return list;
            }
            JSONArray data = json.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                if (item != null && !TextUtils.isEmpty(item.optString("url"))) {
                    list.add(new AvatarEntity(item.optLong("id"), item.optString("url")));
                }
            }
        } catch (Exception e) {
            // an unreadable answer has no avatar
        }
        return list;
    }
}
