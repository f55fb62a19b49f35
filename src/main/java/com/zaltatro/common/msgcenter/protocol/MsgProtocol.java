package com.zaltatro.common.msgcenter.protocol;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 告诉服务端一条通知已读：以当前登录用户的身份把 tag、msgid 和通知的配置 id（configId）POST 到配置里的地址
 * （没有配置时用默认地址），在调用线程上等待回答。回答形如 {"status":1}。
 */
public class MsgProtocol {
    public static final ConfigKey NOTIFY_READ_URL = new ConfigKey("msgcenter.url.notify_read");
    private static final String DEFAULT_URL = "http://msg.user.example/v1/notify_read";

    /** 服务端确认已读时为 true；没有回答或出错时为 false */
    public static boolean markNotifyRead(long msgid, String tag, int configId) {
        String url = MainConfigManager.getInstance().getString(NOTIFY_READ_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", UserEnvironment.getUserId());
        params.put("token", UserEnvironment.getToken());
        params.put("tag", tag);
        params.put("msgid", msgid);
        params.put("configId", configId);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, NOTIFY_READ_URL, url, params);
        if (response == null || response.getResponseBytes() == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            return json.optInt("status") == 1;
        } catch (JSONException e) {
            LogUtils.error(e);
            return false;
        }
    }
}
