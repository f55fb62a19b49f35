/*
 * Tells whether a mode string is exactly "battle"; a null mode gives false.
 */
package com.zaltatro.ktv.android.kroom.star.delegate;

public class BattleModeUtil {
    public static boolean isBattleMode(String mode) {
        return "battle".equals(mode);
    }
}
