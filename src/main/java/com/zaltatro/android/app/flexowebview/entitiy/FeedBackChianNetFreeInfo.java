package com.zaltatro.android.app.flexowebview.entitiy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电信免流数据，在网页与客户端之间以 JSON 往返：手机号、SIM 号、订购状态、当日/当月（除去联通部分的）流量。
 * JSON 的键即字段名。
 */
public class FeedBackChianNetFreeInfo {
    public String phoneNum = "";
    public String simno = "";
    public int status;
    public long day;
    public long month;

    public String toJSONString() {
        JSONObject json = new JSONObject();
        try {
            json.put("phoneNum", phoneNum);
            json.put("simno", simno);
            json.put("status", status);
            json.put("day", day);
            json.put("month", month);
        } catch (JSONException ignored) {
            // keys are never null
        }
        return json.toString();
    }

    /** 读不了的 JSON 得到各字段为默认值的对象 */
    public static FeedBackChianNetFreeInfo fromJsonString(String jsonString) {
        FeedBackChianNetFreeInfo info = new FeedBackChianNetFreeInfo();
        JSONObject json;
        try {
            json = new JSONObject(jsonString == null ? "" : jsonString);
        } catch (JSONException ex) {
            return info;
        }
        info.phoneNum = json.optString("phoneNum", info.phoneNum);
        info.simno = json.optString("simno", info.simno);
        info.status = json.optInt("status", info.status);
        info.day = json.optLong("day", info.day);
        info.month = json.optLong("month", info.month);
        return info;
    }
}
