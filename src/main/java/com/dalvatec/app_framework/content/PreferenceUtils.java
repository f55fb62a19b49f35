package com.dalvatec.app_framework.content;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The video-record pages' settings (tips shown, counts, search history), kept in the
 * SharedPreferences file "dalvatec_preferences". A string list is stored as a JSON array.
 */
public class PreferenceUtils {

    private static SharedPreferences sp() {
        return KGCommonApplication.getContext().getSharedPreferences("dalvatec_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /** The stored list, or def when nothing (readable) is stored. */
    public static List<String> getStringList(String key, List<String> def) {
        String json = sp().getString(key, null);
        if (json == null) {
            return def;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            return def;
        }
    }

    public static void putStringList(String key, List<String> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String s : list) {
                array.put(s);
            }
        }
        sp().edit().putString(key, array.toString()).apply();
    }
}
