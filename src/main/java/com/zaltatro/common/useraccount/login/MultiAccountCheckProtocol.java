package com.zaltatro.common.useraccount.login;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.useraccount.entity.MultiAccountResult;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录前检查本机保存的帐号：把这些帐号的原始 id（逗号分隔）发给服务端，
 * 应答 data.list 中的原始 id 按构造时给的对照表换回本地帐号 id。同步请求，须在后台线程调用。
 */
public class MultiAccountCheckProtocol {
    private final HashMap<String, String> localIds;

    /** @param localIds 原始 id 到本地帐号 id 的对照 */
    public MultiAccountCheckProtocol(HashMap<String, String> localIds) {
        this.localIds = localIds;
    }

    /** 请求失败或应答无法解析时返回 null */
    public MultiAccountResult check(String accountIdList) {
        Map<String, Object> params = new HashMap<String, Object>(NetworkParamsFactory.getInstance().createDefault().toMap());
        params.put("userids", accountIdList);
        String url = UrlFactory.getUrls(ConfigKeys.URL_MULTI_ACCOUNT_CHECK, "https://login.user.example/v1/multi_account_check")[0];
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, ConfigKeys.URL_MULTI_ACCOUNT_CHECK, url, params);
        if (response == null) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(new String(response.getResponseBytes(), "UTF-8"));
            MultiAccountResult result = new MultiAccountResult();
            result.status = root.optInt("status");
            result.accounts = new ArrayList<>();
            JSONObject data = root.optJSONObject("data");
            JSONArray list = data == null ? null : data.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                String localId = localIds.get(list.optString(i));
                if (!TextUtils.isEmpty(localId)) {
                    result.accounts.add(localId);
                }
            }
            return result;
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }
}
