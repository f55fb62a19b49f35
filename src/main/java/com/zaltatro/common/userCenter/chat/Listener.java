package com.zaltatro.common.userCenter.chat;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.userCenter.FriendCache;
import com.zaltatro.common.userCenter.SearchPage;
import com.zaltatro.common.userCenter.SearchUser;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.RequestUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按 ID 或昵称搜索用户，一页 20 个。在后台线程调用，等待服务器回答：
 * {"status":1,"data":{"has_more":1,"list":[{"userid":1,"pic":"","flag":0,"nickname":"","username":"",
 * "old_nickname":"","ktvid":""}]}}。没有回答、读不了或 status 不为 1 时得到无效的一页；开始后又开始了
 * 新的请求（RequestUtils.prepare）时结果作废，也是无效的一页。
 */
public class Listener {

    public static final ConfigKey SEARCH_USER_URL = new ConfigKey("userCenter.url.search_user");
    private static final String DEFAULT_URL = "http://relation.user.example/v1/search_user";
    private static final int PAGE_SIZE = 20;

    public SearchPage search(String keyword, int page) {
        int generation = RequestUtils.current();
        String url = MainConfigManager.getInstance().getString(SEARCH_USER_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("pagesize", PAGE_SIZE);
        params.put("userid", AppPreferences.getInstance().getUserId());
        params.put("token", AppPreferences.getInstance().getUserToken());
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, SEARCH_USER_URL, url, params);
        if (generation != RequestUtils.current() || response == null || response.getResponseBytes() == null) {
            return new SearchPage(keyword, page, false, null, false);
        }
        try {
            JSONObject root = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            if (root.optInt("status") != 1) {
                return new SearchPage(keyword, page, false, null, false);
            }
            JSONObject data = root.optJSONObject("data");
            List<SearchUser> users = new ArrayList<SearchUser>();
            JSONArray list = data == null ? null : data.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                SearchUser user = new SearchUser(item.optLong("userid"), item.optString("pic"), item.optInt("flag"),
                        new String[]{item.optString("nickname"), item.optString("username"),
                                item.optString("old_nickname"), item.optString("ktvid")});
                FriendCache.getInstance().put(user);
                users.add(user);
            }
            return new SearchPage(keyword, page, true, users, data != null && data.optInt("has_more") == 1);
        } catch (JSONException e) {
            LogUtils.error(e);
            return new SearchPage(keyword, page, false, null, false);
        }
    }
}
