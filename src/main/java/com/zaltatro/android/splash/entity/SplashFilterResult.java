package com.zaltatro.android.splash.entity;

import com.zaltatro.android.splash.model.entity.SplashData;

import org.json.JSONArray;

import java.util.List;

/**
 * 本地闪屏的筛选结果：仍可展示的闪屏，和今天已展示够次数的闪屏id
 */
public class SplashFilterResult {

    private final List<SplashData> splashes;
    private final JSONArray jsonArray;

    public SplashFilterResult(List<SplashData> splashes, JSONArray jsonArray) {
        this.splashes = splashes;
        this.jsonArray = jsonArray;
    }

    public List<SplashData> getSplashes() {
        return splashes;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }
}
