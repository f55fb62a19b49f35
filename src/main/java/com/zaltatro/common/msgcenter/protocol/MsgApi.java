package com.zaltatro.common.msgcenter.protocol;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 删除服务端的消息：以当前登录用户的身份把要删的 tag/msgid POST 到配置里的地址（没有配置时用默认地址），
 * 在调用线程上等待回答。回答形如 {"status":1,"error_code":0}；没有回答时返回 null。
 */
public class MsgApi {
    public static final ConfigKey DELETE_URL = new ConfigKey("msgcenter.url.delete");
    private static final String DEFAULT_URL = "http://msg.user.example/v1/delete";

    public static class DeleteItem {
        public String tag;
        public long msgid;
    }

    public static class ApiResult {
        /**
         * 1 为成功；code 是同一个值
         */
        public int status;
        public int code;
        public int errorCode;
    }

    public static ApiResult deleteItems(DeleteItem[] items) {
        JSONArray msgs = new JSONArray();
        try {
            for (DeleteItem item : items) {
                msgs.put(new JSONObject().put("tag", item.tag).put("msgid", item.msgid));
            }
        } catch (JSONException e) {
            LogUtils.error(e);
            return null;
        }
        String url = MainConfigManager.getInstance().getString(DELETE_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", UserEnvironment.getUserId());
        params.put("token", UserEnvironment.getToken());
        params.put("msgs", msgs.toString());
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, DELETE_URL, url, params);
        if (response == null || response.getResponseBytes() == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            ApiResult result = new ApiResult();
            result.status = json.optInt("status");
            result.code = result.status;
            result.errorCode = json.optInt("error_code");
            return result;
        } catch (JSONException e) {
            LogUtils.error(e);
            return null;
        }
    }

    public static ApiResult deleteByIds(String tag, long[] msgIds) {
        DeleteItem[] items = new DeleteItem[msgIds.length];
        for (int i = 0; i < msgIds.length; i++) {
            items[i] = new DeleteItem();
            items[i].tag = tag;
            items[i].msgid = msgIds[i];
        }
        return deleteItems(items);
    }

    public static ApiResult deleteById(String tag, long msgid) {
        return deleteByIds(tag, new long[]{msgid});
    }

}
