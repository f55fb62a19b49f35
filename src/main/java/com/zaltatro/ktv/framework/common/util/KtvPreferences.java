package com.zaltatro.ktv.framework.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * K歌模块的本地设置, 存在 SharedPreferences 文件 "ktv_preferences" 里. 写入用 apply():
 * 内存里立即可读, 磁盘稍后写.
 * 字符串列表 (搜索历史等) 和集合以 JSON 数组字符串存放; 历史列表新的在前, 去重, 超过上限的旧项丢掉.
 */
public class KtvPreferences {

    private static final String NAME = "ktv_preferences";

    private static SharedPreferences sp() {
        return KGCommonApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    // ---- boolean ----

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /** 一次性标记, 没设过时为 false. */
    public static boolean getFlag(String key) {
        return getBoolean(key, false);
    }

    // ---- int ----

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    // ---- long ----

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    // ---- float, String ----

    public static float getFloat(String key, float def) {
        return sp().getFloat(key, def);
    }

    public static void putFloat(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    // ---- string lists ----

    public static List<String> getStringList(String key) {
        List<String> list = new ArrayList<>();
        String json = getString(key, null);
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            remove(key);
        }
        return list;
    }

    public static void putStringList(String key, List<String> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String s : list) {
                array.put(s);
            }
        }
        putString(key, array.toString());
    }

    public static void putList(String key, List list) {
        List<String> strings = new ArrayList<>();
        if (list != null) {
            for (Object o : list) {
                strings.add(String.valueOf(o));
            }
        }
        putStringList(key, strings);
    }

    /** 把 value 放到列表最前 (已有的先去掉), 最多保留 max 项, 保存并返回新列表. */
    public static List<String> addToStringList(String key, String value, int max) {
        List<String> list = getStringList(key);
        list.remove(value);
        list.add(0, value);
        while (list.size() > max) {
            list.remove(list.size() - 1);
        }
        putStringList(key, list);
        return list;
    }

    // ---- string sets ----

    /** 与列表一样存为 JSON 数组字符串 (调用方用 putString(key, "") 清空); 返回副本, 修改它不影响已存的值. */
    public static Set<String> getStringSet(String key) {
        return new HashSet<>(getStringList(key));
    }

    public static void addToStringSet(String key, String value) {
        Set<String> set = getStringSet(key);
        set.add(value);
        putStringList(key, new ArrayList<>(set));
    }
}
