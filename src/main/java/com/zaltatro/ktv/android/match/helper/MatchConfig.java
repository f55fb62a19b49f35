/*
 * Reads the match result time string from KtvPreferences, falling back to "18:00" when nothing is
 * stored.
 */
package com.zaltatro.ktv.android.match.helper;

import com.zaltatro.ktv.framework.common.util.KtvPreferences;

public class MatchConfig {
    private static final String keyKtvMatchResultTime = "keyKtvMatchResultTime";

    public static String getResultTime() {
        return KtvPreferences.getString(keyKtvMatchResultTime, "18:00");
    }
}
