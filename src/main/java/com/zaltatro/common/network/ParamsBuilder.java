package com.zaltatro.common.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逐个放入键值，组成一个 JSON 对象
 */
public class ParamsBuilder {
    private final JSONObject params = new JSONObject();

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public ParamsBuilder put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public JSONObject build() {
        return params;
    }
}
