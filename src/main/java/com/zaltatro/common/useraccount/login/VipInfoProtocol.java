package com.zaltatro.common.useraccount.login;

import android.text.TextUtils;

import com.zaltatro.common.apm.data.entity.ApmData;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.useraccount.entity.LoginResponseParser;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.UserInfoProtocol;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the account service for the user's VIP and music package state (the address under the
 * same config key as UserInfoProtocol). Runs on a background thread; returns null when there is
 * no readable answer, so the local VIP state stays as it was (unpaid unless the server says so).
 * apmData holds the timing of the last request.
 */
public class VipInfoProtocol {
    private static final String DEFAULT_URL = "http://userinfo.user.example/v1/get_vip_info";

    public ApmData apmData;

    public UserData request(long userId, String token, boolean needBroadcast, int source, int vipType) {
        String url = MainConfigManager.getInstance().getString(UserInfoProtocol.USER_INFO_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", userId);
        params.put("token", token == null ? "" : token);
        params.put("source", source);
        params.put("vip_type", vipType);
        long start = System.currentTimeMillis();
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, UserInfoProtocol.USER_INFO_URL, url, params);
        UserData data = null;
        if (response != null && response.getResponseBytes() != null) {
            LoginResponseParser parser = new LoginResponseParser();
            parser.setResponse(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            data = UserData.create();
            try {
                parser.parseInto(data);
            } catch (Exception e) {
                // an unreadable answer is a failed request
                data = null;
            }
        }
        apmData = new ApmData("vip_info", System.currentTimeMillis() - start, data != null);
        return data;
    }
}
