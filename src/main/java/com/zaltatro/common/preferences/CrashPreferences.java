package com.zaltatro.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Start and crash bookkeeping kept across processes in the SharedPreferences file
 * "crash_preferences": the crash count of the last run, the first crash type stored, whether the
 * app was just updated, and whether the guide or splash screen is showing.
 */
public class CrashPreferences {

    private static SharedPreferences sp() {
        return KGCommonApplication.getContext().getSharedPreferences("crash_preferences", Context.MODE_PRIVATE);
    }

    public static void setCrashCount(int count) {
        sp().edit().putInt("crash_count", count).commit();
    }

    /**
     * Whether the last run may have ended abnormally: crashes were counted and not reset since.
     * With check false (right after an upgrade) the answer is always no.
     */
    public static boolean checkLastExit(boolean check) {
        return check && sp().getInt("crash_count", 0) > 0;
    }

    public static int getStoredCount(int def) {
        return sp().getInt("stored_count", def);
    }

    public static void setStoredCount(int count) {
        sp().edit().putInt("stored_count", count).commit();
    }

    public static void setUpdated(boolean updated) {
        sp().edit().putBoolean("updated", updated).apply();
    }

    public static void setGuideShowing(boolean showing) {
        sp().edit().putBoolean("guide_showing", showing).apply();
    }

    public static boolean isGuideShowing() {
        return sp().getBoolean("guide_showing", false);
    }

    public static boolean isSplashShowing() {
        return sp().getBoolean("splash_showing", false);
    }
}
