/*
 * Thin wrapper over SharedPreferences opened in MODE_PRIVATE: one method reads a single string
 * with a default, the other writes a batch of strings through one editor.
 */
package com.alipay.c.a.a.c;

import android.content.Context;
import android.content.SharedPreferences;

import sdkinit.SdkInit;

import java.util.Map;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public final class d_2 {

    static {
        SdkInit.init();
    }

    public static String a(Context context, String name, String key, String dftValue) {
        // There is no null check on context here, so callers such as c/a_2 check it first.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, dftValue);
    }

    public static void a(Context context, String name, Map<String, String> keyValues) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        if (editor != null) {
            for (String key : keyValues.keySet()) {
                editor.putString(key, keyValues.get(key));
            }
            // commit() writes synchronously, but its boolean result is ignored, so a failed write
            // goes unreported.
            editor.commit();
        }
    }

}
