package com.zaltatro.common.userCenter.chat;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.UserRelationEvent;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 关注/取消关注请求：以当前登录用户的身份 POST 到配置里的地址（没有配置时用默认地址），
 * 在调用线程上等待回答，读成 FollowResult。回答形如
 * {"status":1,"error_code":0,"data":{"relation":3,"follow_flag":1}}；没有回答时 status 为 0，
 * errorCode 为 ERROR_NETWORK。成功（status 1）时发出 UserRelationEvent（目标用户、动作、回答的关系）。
 */
public class RelationRequest {
    /** 关注/取消关注请求的结果 */
    public interface Callback {
        void onResult(FollowResult result);
    }

    static final int ERROR_NETWORK = -1;
    static final int ERROR_PARSE = -2;

    private final ConfigKey urlKey;
    private final String defaultUrl;
    /** 成功后发出的 UserRelationEvent 的动作：1 关注、2 取消关注 */
    private final int action;

    RelationRequest(ConfigKey urlKey, String defaultUrl, int action) {
        this.urlKey = urlKey;
        this.defaultUrl = defaultUrl;
        this.action = action;
    }

    FollowResult send(int source, long targetUserId) {
        return send(source, targetUserId, null);
    }

    /** extraParams: 随请求一起发送的附加参数，可为 null */
    FollowResult send(int source, long targetUserId, Map<String, Object> extraParams) {
        String url = MainConfigManager.getInstance().getString(urlKey);
        if (TextUtils.isEmpty(url)) {
            url = defaultUrl;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", AppPreferences.getInstance().getUserId());
        params.put("token", AppPreferences.getInstance().getUserToken());
        params.put("target_userid", targetUserId);
        params.put("source", source);
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, urlKey, url, params);
        FollowResult result = new FollowResult();
        if (response == null || response.getResponseBytes() == null) {
            result.setErrorCode(ERROR_NETWORK);
            return result;
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            result.setStatus(json.optInt("status"));
            result.setErrorCode(json.optInt("error_code"));
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                result.setRelation(data.optInt("relation"));
                result.setFollowFlag(data.optInt("follow_flag"));
            }
            if (result.getStatus() == 1) {
                // 关系变了：等着它的页面（访客、好友、PK 榜等）按 UserRelationEvent 更新
                EventBus.getDefault().post(new UserRelationEvent(targetUserId, action, result.getRelation()));
            }
        } catch (JSONException e) {
            LogUtils.error(e);
            result.setStatus(0);
            result.setErrorCode(ERROR_PARSE);
        }
        return result;
    }
}
