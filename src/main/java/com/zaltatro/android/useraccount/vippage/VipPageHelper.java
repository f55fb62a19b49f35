package com.zaltatro.android.useraccount.vippage;

import android.text.TextUtils;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回给会员相关网页的 JSON。getResultJson：命令已受理 {"status":1}；getPageInfo：会员页的地址
 * {"status":1,"url":..}（没有配置地址时 status 0）。withVipInfo 为真时都再带上当前用户的会员类型与包月类型。
 */
public class VipPageHelper {

    public static String getResultJson(boolean withVipInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", 1);
            if (withVipInfo) {
                putVipInfo(json);
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return json.toString();
    }

    public static String getPageInfo(boolean withVipInfo) {
        JSONObject json = new JSONObject();
        try {
            String url = VipPageConstants.hasScore;
            json.put("status", TextUtils.isEmpty(url) ? 0 : 1);
            json.put("url", url == null ? "" : url);
            if (withVipInfo) {
                putVipInfo(json);
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return json.toString();
    }

    private static void putVipInfo(JSONObject json) throws JSONException {
        json.put("vip_type", UserEnvironment.getVipType());
        json.put("music_type", UserEnvironment.getMusicType());
    }
}
