package com.zaltatro.common.msgcenter.protocol;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.msgcenter.entity.RelationshipEntity;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 查询当前登录用户与某个用户的关系（关注、互关、拉黑），在调用线程上等待回答。回答形如
 * {"status":1,"errcode":0,"data":{"relation":3,"userid":1,"nickname":"..","headUrl":"..","is_star":0}}；
 * 没有回答时 status 为 0，errcode 为 ERROR_NETWORK。
 */
public class RelationshipProtocol {
    public static final ConfigKey RELATIONSHIP_URL = new ConfigKey("userCenter.url.relationship");
    private static final String DEFAULT_URL = "http://relation.user.example/v1/relationship";
    static final int ERROR_NETWORK = -1;
    static final int ERROR_PARSE = -2;

    public RelationshipEntity request(long targetUserId, int source) {
        String url = MainConfigManager.getInstance().getString(RELATIONSHIP_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", AppPreferences.getInstance().getUserId());
        params.put("token", AppPreferences.getInstance().getUserToken());
        params.put("target_userid", targetUserId);
        params.put("source", source);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, RELATIONSHIP_URL, url, params);
        RelationshipEntity entity = new RelationshipEntity();
        entity.userId = targetUserId;
        if (response == null || response.getResponseBytes() == null) {
            entity.errcode = ERROR_NETWORK;
            return entity;
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            entity.status = json.optInt("status");
            entity.errcode = json.optInt("errcode", json.optInt("error_code"));
            entity.error = json.optString("error", null);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                entity.relation = data.optInt("relation");
                entity.userId = data.optLong("userid", targetUserId);
                entity.nickname = data.optString("nickname", null);
                entity.headUrl = data.optString("headUrl", null);
                entity.isStar = data.optInt("is_star");
                entity.mNickname = data.optString("m_nickname", null);
                entity.mHeadUrl = data.optString("m_headUrl", null);
                entity.groupName = data.optString("groupName", null);
            }
        } catch (JSONException e) {
            LogUtils.error(e);
            entity.status = 0;
            entity.errcode = ERROR_PARSE;
        }
        return entity;
    }
}
