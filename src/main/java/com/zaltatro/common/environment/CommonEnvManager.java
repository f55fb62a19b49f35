package com.zaltatro.common.environment;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Numeric environment settings (such as 30002, the recorder's codec switch), kept in the app's
 * "common_env" preferences under their number.
 */
public class CommonEnvManager {
    private static final CommonEnvManager INSTANCE = new CommonEnvManager();

    public static CommonEnvManager getInstance() {
        return INSTANCE;
    }

    public int getInt(int key, int def) {
        SharedPreferences prefs = KGCommonApplication.getContext().getSharedPreferences("common_env", Context.MODE_PRIVATE);
        return prefs.getInt(String.valueOf(key), def);
    }
}
