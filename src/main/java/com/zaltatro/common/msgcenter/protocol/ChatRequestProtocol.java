package com.zaltatro.common.msgcenter.protocol;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 向一个用户发好友（私聊验证）申请，带上验证语与来源说明，在调用线程上等待回答。回答形如
 * {"status":1,"error_code":0,"data":{"relation":2,"follow_flag":0}}；没有回答时 status 为 0，
 * errorCode 为 ERROR_NETWORK。
 */
public class ChatRequestProtocol {
    public static final ConfigKey CHAT_REQUEST_URL = new ConfigKey("userCenter.url.chat_request");
    private static final String DEFAULT_URL = "http://relation.user.example/v1/chat_request";
    static final int ERROR_NETWORK = -1;
    static final int ERROR_PARSE = -2;

    /** 申请的结果；失败时 getFollowResult 带着服务端给出的当前关系 */
    public static class ChatRequestResult {
        private final FollowResult followResult = new FollowResult();

        public boolean isSuccess() {
            return followResult.isSuccess();
        }

        public FollowResult getFollowResult() {
            return followResult;
        }
    }

    public ChatRequestResult request(long targetUserId, int source, String reason, String sourceExtra) {
        String url = MainConfigManager.getInstance().getString(CHAT_REQUEST_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", AppPreferences.getInstance().getUserId());
        params.put("token", AppPreferences.getInstance().getUserToken());
        params.put("target_userid", targetUserId);
        params.put("source", source);
        params.put("reason", reason == null ? "" : reason);
        params.put("source_extra", sourceExtra == null ? "" : sourceExtra);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, CHAT_REQUEST_URL, url, params);
        ChatRequestResult result = new ChatRequestResult();
        FollowResult follow = result.getFollowResult();
        if (response == null || response.getResponseBytes() == null) {
            follow.setErrorCode(ERROR_NETWORK);
            return result;
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            follow.setStatus(json.optInt("status"));
            follow.setErrorCode(json.optInt("error_code"));
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                follow.setRelation(data.optInt("relation"));
                follow.setFollowFlag(data.optInt("follow_flag"));
            }
        } catch (JSONException e) {
            LogUtils.error(e);
            follow.setStatus(0);
            follow.setErrorCode(ERROR_PARSE);
        }
        return result;
    }
}
