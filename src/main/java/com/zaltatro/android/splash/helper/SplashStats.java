package com.zaltatro.android.splash.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.splash.entity.SplashFilterResult;
import com.zaltatro.android.splash.entity.SplashRecordItem;
import com.zaltatro.android.splash.loader.ViperAtomsController;
import com.zaltatro.android.splash.model.entity.SplashData;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 闪屏的展示次数统计：按闪屏id记在SharedPreferences里，每天重新计数。
 */
public class SplashStats {

    private static final String PREFS_NAME = "splash_stats";

    private static SharedPreferences prefs() {
        return KGApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String countKey(SplashData splash) {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + "_" + splash.getId();
    }

    /**
     * 把今天已展示的次数写回闪屏
     */
    public static void update(SplashData splash) {
        if (splash == null) {
            return;
        }
        splash.setShowCount(prefs().getInt(countKey(splash), 0));
    }

    /**
     * 记一次展示
     */
    public static void recordShow(SplashData splash) {
        if (splash == null) {
            return;
        }
        String key = countKey(splash);
        int count = prefs().getInt(key, 0) + 1;
        prefs().edit().putInt(key, count).apply();
        splash.setShowCount(count);
    }

    /**
     * 分出仍可展示的本地闪屏，和今天已展示够次数的闪屏id（发给闪屏服务）
     */
    public static SplashFilterResult filterLocalSplashes(List<SplashData> splashes) {
        List<SplashData> available = new ArrayList<>();
        JSONArray enough = new JSONArray();
        for (SplashData splash : splashes) {
            update(splash);
            if (splash.isCountExhausted()) {
                enough.put(splash.getId());
            } else {
                available.add(splash);
            }
        }
        return new SplashFilterResult(available, enough);
    }

    /**
     * 存入已缓存闪屏的仓库
     */
    public static void saveSplash(SplashData splash) {
        ViperAtomsController.getInstance().save(Collections.singletonList(splash));
    }

    /**
     * 最近days天（含今天）各闪屏每天的展示记录，新的日子在前；地址和跳转取自已缓存的闪屏。
     * 只记了每天的次数，开始时间是那一天；点击没有记录
     */
    public static List<SplashRecordItem> recentRecords(int days) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        SimpleDateFormat showFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        List<SplashData> splashes = ViperAtomsController.getInstance().getAll();
        List<SplashRecordItem> records = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int d = 0; d < days; d++) {
            Date date = new Date(now - d * 24L * 3600 * 1000);
            String prefix = dayFormat.format(date) + "_";
            for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
                if (!entry.getKey().startsWith(prefix) || !(entry.getValue() instanceof Integer)) {
                    continue;
                }
                SplashRecordItem item = new SplashRecordItem();
                item.startTime = showFormat.format(date);
                item.exposureCount = (Integer) entry.getValue();
                String id = entry.getKey().substring(prefix.length());
                for (SplashData splash : splashes) {
                    if (String.valueOf(splash.getId()).equals(id)) {
                        item.url = splash.getResourceUrl();
                        item.link = splash.getUnifiedUrl();
                        break;
                    }
                }
                records.add(item);
            }
        }
        return records;
    }
}
