package com.zaltatro.android.app.msgchat;

import com.zaltatro.common.prefs.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * 相遇提示语的本地缓存（存在 AppPreferences 里，json 数组）。
 */
public class MeetTipCache {
    private static final String KEY_TIPS = "chat_meet_tips";
    private static final MeetTipCache INSTANCE = new MeetTipCache();

    public static MeetTipCache getInstance() {
        return INSTANCE;
    }

    /** 存着的提示语（副本）；没有时为空列表 */
    public synchronized ArrayList<String> getTips() {
        ArrayList<String> tips = new ArrayList<String>();
        String json = AppPreferences.getInstance().getString(KEY_TIPS, "");
        if (json == null || json.length() == 0) {
            return tips;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                tips.add(array.getString(i));
            }
        } catch (JSONException e) {
            tips.clear();
        }
        return tips;
    }

    public synchronized void saveTips(ArrayList<String> tips) {
        JSONArray array = new JSONArray();
        if (tips != null) {
            for (String tip : tips) {
                array.put(tip);
            }
        }
        AppPreferences.getInstance().putString(KEY_TIPS, array.toString());
    }
}
