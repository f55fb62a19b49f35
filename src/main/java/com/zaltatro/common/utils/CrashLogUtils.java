package com.zaltatro.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 最近一次崩溃的记录：崩溃上报时记下，用户从崩溃提示进入反馈时附在反馈内容后面。
 */
public class CrashLogUtils {

    private static final String PREFS = "crash_log";
    private static final String KEY_LAST_CRASH = "last_crash";

    private static SharedPreferences prefs() {
        return KGCommonApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveCrashInfo(String info) {
        prefs().edit().putString(KEY_LAST_CRASH, info).apply();
    }

    /** 最近一次崩溃，没有时为空串 */
    public static String getCrashInfo() {
        return prefs().getString(KEY_LAST_CRASH, "");
    }
}
