package com.zaltatro.android.splash.loader;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.splash.SplashConfig;
import com.zaltatro.android.splash.model.entity.SplashData;
import com.zaltatro.common.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 已缓存闪屏的仓库：闪屏协议返回的闪屏（原始JSON）存在SharedPreferences里，选取闪屏时按频道取出。
 */
public class ViperAtomsController {

    private static final String PREFS_NAME = "splash_cache";
    private static final String KEY_SPLASHES = "splashes";

    private static final ViperAtomsController INSTANCE = new ViperAtomsController();

    private List<SplashData> splashes;

    public static ViperAtomsController getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return KGApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private List<SplashData> loaded() {
        if (splashes == null) {
            splashes = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(prefs().getString(KEY_SPLASHES, "[]"));
                for (int i = 0; i < array.length(); i++) {
                    splashes.add(SplashData.fromJson(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
        return splashes;
    }

    /**
     * 频道的闪屏（见SplashConfig.shouldShow），新的列表
     */
    public synchronized List<SplashData> getSplashes(int channel) {
        List<SplashData> list = new ArrayList<>();
        for (SplashData splash : loaded()) {
            if (SplashConfig.shouldShow(splash, channel)) {
                list.add(splash);
            }
        }
        return list;
    }

    /**
     * 全部已缓存的闪屏，新的列表
     */
    public synchronized List<SplashData> getAll() {
        return new ArrayList<>(loaded());
    }

    /**
     * 存入闪屏，同id的旧闪屏被替换
     */
    public synchronized void save(List<SplashData> list) {
        List<SplashData> all = loaded();
        for (SplashData splash : list) {
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getId() == splash.getId()) {
                    all.remove(i);
                }
            }
            all.add(splash);
        }
        JSONArray array = new JSONArray();
        for (SplashData splash : all) {
            try {
                if (splash.toJson() != null) {
                    array.put(new JSONObject(splash.toJson()));
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
        prefs().edit().putString(KEY_SPLASHES, array.toString()).apply();
    }
}
