package com.zaltatro.android.ugc.wusing;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 舞唱页面问的数据：本地歌曲（舞唱的本地歌曲库不在这个应用里，为空列表）、登录令牌（不交给外部应用，为空）、
 * 分享舞唱页面（不可用）。
 */
public class WusingResponser {

    public String getLocalSongList() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", 1);
            json.put("list", new JSONArray());
        } catch (JSONException ignored) {
            // fixed keys, cannot fail
        }
        return json.toString();
    }

    public void shareWsPage(Context context, Initiator initiator, String bundle) {
        ToastUtils.show(context, "舞唱分享不可用");
    }

    public String getUserToken() {
        return "";
    }
}
