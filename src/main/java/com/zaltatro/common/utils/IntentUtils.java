package com.zaltatro.common.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Reads intent extras without failing on a null intent or on extras that cannot be unparcelled
 * (an intent from another app may carry classes this app does not have).
 */
public class IntentUtils {

    /** 打开本应用里某个页面的 intent */
    public static Intent createIntent(Context context, Class<?> cls) {
        return new Intent(context, cls);
    }

    public static int getIntExtra(Intent intent, String name, int def) {
        try {
            return intent == null ? def : intent.getIntExtra(name, def);
        } catch (RuntimeException e) {
            LogUtils.error(e);
            return def;
        }
    }

    public static String getStringExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getStringExtra(name);
        } catch (RuntimeException e) {
            LogUtils.error(e);
            return null;
        }
    }
}
