package com.zaltatro.android.app.eq;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 播放器音效的设置（SharedPreferences "eq_settings"）：十段均衡器的值、重低音 / 环绕 / 声道平衡三个强度和音效
 * 模式（0 普通、-1 动态低音、-2 清晰人声，其他为特殊音效）。这里只存取设置；音效引擎（LollipopEffect 等）不在这个
 * 应用里，设置交给播放器时不起作用。
 */
public class EqUtils {
    public static final int[] DEFAULT_EQ_VALUES = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /** 声道平衡居中 */
    private static final int DEFAULT_BALANCE = 50;
    private static final String KEY_EQ = "eq_values";
    private static final String KEY_BASS = "bass_strength";
    private static final String KEY_VIRTUALIZER = "virtualizer_strength";
    private static final String KEY_BALANCE = "volume_balance";
    private static final String KEY_MODE = "effect_mode";

    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : KGCommonApplication.getContext();
        return c.getSharedPreferences("eq_settings", Context.MODE_PRIVATE);
    }

    public static int[] getCurrentEqValues() {
        String saved = prefs(null).getString(KEY_EQ, null);
        int[] values = DEFAULT_EQ_VALUES.clone();
        if (saved != null) {
            String[] parts = saved.split(",");
            for (int i = 0; i < parts.length && i < values.length; i++) {
                try {
                    values[i] = Integer.parseInt(parts[i].trim());
                } catch (NumberFormatException ignored) {
                    // a broken band keeps its default
                }
            }
        }
        return values;
    }

    /** 重低音、环绕、声道平衡 */
    public static int[] getCurrentBvValues() {
        SharedPreferences p = prefs(null);
        return new int[]{p.getInt(KEY_BASS, 0), p.getInt(KEY_VIRTUALIZER, 0), p.getInt(KEY_BALANCE, DEFAULT_BALANCE)};
    }

    /** 音效总开关（网页试听音效结束时关掉） */
    public static void setEnabled(boolean enabled) {
        prefs(null).edit().putBoolean("eq_enabled", enabled).apply();
    }

    /** 关掉特殊音效，回到普通模式 */
    public static void closeSpecialEffect() {
        setEffectMode(0);
    }

    public static void setEffectMode(int mode) {
        prefs(null).edit().putInt(KEY_MODE, mode).apply();
    }

    public static int getEffectMode() {
        return prefs(null).getInt(KEY_MODE, 0);
    }

    public static void saveBassStrength(Context context, int strength) {
        prefs(context).edit().putInt(KEY_BASS, strength).apply();
    }

    public static void saveVirtualizerStrength(Context context, int strength) {
        prefs(context).edit().putInt(KEY_VIRTUALIZER, strength).apply();
    }

    public static void saveVolumeBalance(Context context, int balance) {
        prefs(context).edit().putInt(KEY_BALANCE, balance).apply();
    }
}
