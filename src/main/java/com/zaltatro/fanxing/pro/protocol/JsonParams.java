package com.zaltatro.fanxing.pro.protocol;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Reads protocol JSON values that the server sends either as numbers or as numeric strings.
 */
public class JsonParams {

    /** The value of key as a long; 0 when it is absent or not a number. */
    public static long optLong(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0;
        }
        Object value = json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** 请求参数写成 JSON 请求体 */
    public static HttpEntity buildBody(Map<String, Object> params) {
        ByteArrayEntity entity = new ByteArrayEntity(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8));
        entity.setContentType("application/json; charset=utf-8");
        return entity;
    }
}
