package com.zaltatro.android.advertise.util;

import android.text.TextUtils;

import com.zaltatro.android.advertise.model.AdConfig;
import com.zaltatro.android.advertise.model.AppDownloadNotification;
import com.zaltatro.android.advertise.model.AppInfo2;
import com.zaltatro.common.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 解析广告监测配置（json）；空串或格式错误返回 null
 */
public class AdConfigParser {

    public static AdConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            AdConfig config = new AdConfig();
            config.configId = root.optString("configId");
            config.companies = new ArrayList<AppDownloadNotification>();
            JSONArray companies = root.optJSONArray("companies");
            for (int i = 0; companies != null && i < companies.length(); i++) {
                JSONObject c = companies.getJSONObject(i);
                AppDownloadNotification company = new AppDownloadNotification();
                company.domain = c.optString("domain");
                company.prefix = c.optString("prefix", "&");
                company.suffix = c.optString("suffix", "=");
                company.monitorUrls = c.optString("monitorUrls");
                company.expireSeconds = c.optLong("expireSeconds");
                company.params = new ArrayList<AppInfo2>();
                JSONArray params = c.optJSONArray("params");
                for (int j = 0; params != null && j < params.length(); j++) {
                    JSONObject p = params.getJSONObject(j);
                    AppInfo2 param = new AppInfo2();
                    param.key = p.optString("key");
                    param.name = p.optString("name");
                    param.enabled = p.optBoolean("enabled", true);
                    param.md5 = p.optBoolean("md5");
                    param.urlEncode = p.optBoolean("urlEncode");
                    company.params.add(param);
                }
                config.companies.add(company);
            }
            return config;
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }
}
