package com.zaltatro.ktv.android.sendgift.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付结果串（如 resultStatus={9000};memo={};result={...}）按分隔符拆成键值：
 * 键是 “=” 前的部分，值是花括号里的内容。拆不出的段跳过。
 */
public class AlipayResultParser {

    public static JSONObject parse(String result, String separator) {
        JSONObject json = new JSONObject();
        if (result == null) {
            return json;
        }
        for (String part : result.split(java.util.regex.Pattern.quote(separator))) {
            int eq = part.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            try {
                json.put(key, value);
            } catch (JSONException ignored) {
            }
        }
        return json;
    }
}
