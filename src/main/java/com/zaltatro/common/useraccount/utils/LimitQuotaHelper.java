/*
 * Keeps the media-store day and total quota values in step between app preferences and
 * UserEnvironment, and lowers the remaining count as quota is used. Both apply methods turn any
 * negative value into -1 and then pass through saveLimitQuota. parseLimitQuota only reads the
 * values and stores nothing. resetLimitQuota undoes a save, and the two enabled checks read
 * environment config only for logged-in users.
 */
package com.zaltatro.common.useraccount.utils;

import com.zaltatro.common.environment.EnvironmentConfig;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.musicfees.mediastore.entity.FeeQuota;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ThreadUtils2;

import org.json.JSONObject;

/**
 * 限额帮助类
 */
public class LimitQuotaHelper {

    /**
     * 根据JSON应用限额
     *
     * @param jsonObject jsonObject
     */
    public static void applyLimitQuotaJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.optJSONObject("limit_quota") != null) {
            JSONObject limiQuota = jsonObject.optJSONObject("limit_quota");
            // Missing fields read as -1, and any negative value is stored as -1. Example: day 5
            // and total -3 store day 5 and total -1.
            int dayLimit = limiQuota.optInt("day", -1);
            int totalLimit = limiQuota.optInt("total", -1);
            if (totalLimit < 0 && dayLimit < 0) {
                saveLimitQuota(-1, -1);
            } else {
                saveLimitQuota(Math.max(dayLimit, -1), Math.max(totalLimit, -1));
            }
        } else {
            saveLimitQuota(-1, -1);
        }
    }

    public static void applyLimitQuota(FeeQuota feeQuota) {
        // limit is stored as the day value and used as the total value; a null quota stores -1 for
        // both.
        if (feeQuota == null || feeQuota.getLimit() < 0 && feeQuota.getUsed() < 0) {
            saveLimitQuota(-1, -1);
        } else {
            saveLimitQuota(Math.max(feeQuota.getLimit(), -1), Math.max(feeQuota.getUsed(), -1));
        }
    }

    public static FeeQuota parseLimitQuota(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        FeeQuota feeQuota = null;
        // Returns null when the key is absent or its value is not a JSON object. day maps to limit
        // and total maps to used, each defaulting to -1.
        if (jsonObject.has("limit_quota")) {
            JSONObject limiQuota = jsonObject.optJSONObject("limit_quota");
            if (limiQuota != null) {
                int dayLimit = limiQuota.optInt("day", -1);
                int totalLimit = limiQuota.optInt("total", -1);
                feeQuota = new FeeQuota();
                feeQuota.setLimit(dayLimit);
                feeQuota.setUsed(totalLimit);
            }
        }
        return feeQuota;

    }

    private static void saveLimitQuota(int dayLimit, int totalLimit) {
        // Writes both preferences first, then the in-memory copy in UserEnvironment.
        AppPreferences.getInstance().putInt("media_store_day_limit_quota", dayLimit);
        AppPreferences.getInstance().putInt("media_store_total_limit_quota", totalLimit);
        UserEnvironment.setLimitQuota(dayLimit, totalLimit);
    }

    /**
     * 是否开启新限额模式（配置项 173）
     */
    public static boolean isLimitQuotaEnabled() {
        if (!UserEnvironment.isLogin()) {
            return false;
        }
        // Enabled when config entry 173 holds any value other than -1; -1 is also what a missing
        // entry returns.
        return EnvironmentConfig.getInstance().get(173, -1) != -1;
    }

    /**
     * 是否开启新限额模式（配置项 174）
     */
    public static boolean isSecondLimitQuotaEnabled() {
        if (!UserEnvironment.isLogin()) {
            return false;
        }
        return EnvironmentConfig.getInstance().get(174, -1) != -1;
    }

    public static boolean hasAnyLimitQuota() {
        return isLimitQuotaEnabled() || isSecondLimitQuotaEnabled();
    }


    public static void resetLimitQuota() {
        UserEnvironment.setLimitQuota(-1, -1);
        // The in-memory values reset at once. Preference removal runs inline when called off the
        // main thread, and goes to the background executor when called on it, so the stored values
        // can remain briefly after return.
        if (!ThreadUtils2.isMainThread()) {
            clearStoredQuota();
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                clearStoredQuota();
            }
        });
    }

    private static void clearStoredQuota() {
        AppPreferences.getInstance().remove("media_store_day_limit_quota");
        AppPreferences.getInstance().remove("media_store_total_limit_quota");
    }

    public static void consumeQuota(int num) {
        // 记录消耗额度
        int curNum = UserEnvironment.getCurNum();
        if (LogUtils.isDebug) {
            LogUtils.debug("dev-log-a", "curNum:" + curNum + " useQuotaNum:" + num);
        }
        // Only a positive count and a positive request change anything, and the result never drops
        // below 0. Example: curNum 3 and num 5 store 0; curNum 0 leaves everything unchanged.
        if (curNum > 0 && num > 0) {
            int newCurNum = Math.max(0, curNum - num);
            UserEnvironment.setCurNum(newCurNum);
            AppPreferences.getInstance().putCurNum(newCurNum);
        }
    }
}
