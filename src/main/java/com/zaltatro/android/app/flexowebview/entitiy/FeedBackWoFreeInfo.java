package com.zaltatro.android.app.flexowebview.entitiy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联通免流（沃免流）数据，在网页与客户端之间以 JSON 往返：手机号、SIM 号、令牌、订购状态、当日/当月流量、
 * 试用配置，以及电信的订单号 a、订购日期 b、当日流量 c、当月流量 d、状态 e；from 为网页打开的来源。
 * JSON 的键即字段名。
 */
public class FeedBackWoFreeInfo {
    public String phoneNum = "";
    public String simno = "";
    public String token = "";
    public int status;
    public long day;
    public long month;
    public String unitry3days = "";
    public String oldunitry3days = "";
    public String a = "";
    public String b = "";
    public long c;
    public long d;
    public int e;
    public String from = "";

    public String toJSONString() {
        JSONObject json = new JSONObject();
        try {
            json.put("phoneNum", phoneNum);
            json.put("simno", simno);
            json.put("token", token);
            json.put("status", status);
            json.put("day", day);
            json.put("month", month);
            json.put("unitry3days", unitry3days);
            json.put("oldunitry3days", oldunitry3days);
            json.put("a", a);
            json.put("b", b);
            json.put("c", c);
            json.put("d", d);
            json.put("e", e);
            json.put("from", from);
        } catch (JSONException ignored) {
            // keys are never null
        }
        return json.toString();
    }

    /** 读不了的 JSON 得到各字段为默认值的对象 */
    public static FeedBackWoFreeInfo fromJsonString(String jsonString) {
        FeedBackWoFreeInfo info = new FeedBackWoFreeInfo();
        JSONObject json;
        try {
            json = new JSONObject(jsonString == null ? "" : jsonString);
        } catch (JSONException ex) {
            return info;
        }
        info.phoneNum = json.optString("phoneNum", info.phoneNum);
        info.simno = json.optString("simno", info.simno);
        info.token = json.optString("token", info.token);
        info.status = json.optInt("status", info.status);
        info.day = json.optLong("day", info.day);
        info.month = json.optLong("month", info.month);
        info.unitry3days = json.optString("unitry3days", info.unitry3days);
        info.oldunitry3days = json.optString("oldunitry3days", info.oldunitry3days);
        info.a = json.optString("a", info.a);
        info.b = json.optString("b", info.b);
        info.c = json.optLong("c", info.c);
        info.d = json.optLong("d", info.d);
        info.e = json.optInt("e", info.e);
        info.from = json.optString("from", info.from);
        return info;
    }
}
