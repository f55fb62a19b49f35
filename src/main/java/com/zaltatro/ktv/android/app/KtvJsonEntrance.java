package com.zaltatro.ktv.android.app;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.app.handler.JumpRegistry;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 从外部带 JSON 进入 K 歌：JSON 的每个键值是一条看唱跳转的参数（kanchangid 及它的参数，
 * 与网页"跳转"命令交给 {@link JumpRegistry} 的相同），交给 {@link JumpRegistry} 分发。
 */
public class KtvJsonEntrance {

    public static void handleEnterJson(String json) {
        Map<String, String> params = toParams(json);
        if (params != null) {
            JumpRegistry.instance().dispatch(params);
        }
    }

    /** JSON 对象的键值（值按文字）；不是 JSON 对象时为 null */
    static Map<String, String> toParams(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> params = new HashMap<String, String>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, object.optString(key));
            }
            return params;
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }
}
