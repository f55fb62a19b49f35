package com.zaltatro.ktv.android.common.helper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 的简单封装；解析失败返回 null。
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 解析 JSON 数组，元素逐个转成 clazz。 */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        try {
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            List<T> list = new ArrayList<>(array.size());
            for (JsonElement e : array) {
                list.add(GSON.fromJson(e, clazz));
            }
            return list;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
