package com.zaltatro.android.splash.model.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地已有的一条闪屏，发给闪屏服务以便它选择：闪屏id和今天已展示的次数
 */
public class SplashRecord {

    private final int id;
    private final int showCount;

    public SplashRecord(int id, int showCount) {
        this.id = id;
        this.showCount = showCount;
    }

    public static List<SplashRecord> fromSplashList(List<SplashData> splashes) {
        List<SplashRecord> records = new ArrayList<>();
        if (splashes != null) {
            for (SplashData splash : splashes) {
                records.add(new SplashRecord(splash.getId(), splash.getShowCount()));
            }
        }
        return records;
    }

    public static JSONArray toJsonArray(List<SplashRecord> records) throws JSONException {
        JSONArray array = new JSONArray();
        if (records != null) {
            for (SplashRecord record : records) {
                array.put(new JSONObject().put("id", record.id).put("count", record.showCount));
            }
        }
        return array;
    }
}
