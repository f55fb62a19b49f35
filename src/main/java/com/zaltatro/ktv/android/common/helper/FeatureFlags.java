/*
 * Holds two mutable static flags and helpers that test integer switch values against 1.
 */
package com.zaltatro.ktv.android.common.helper;

public class FeatureFlags {

    public static boolean enabledFirst = true;
    public static boolean enabledSecond = true;

    public static boolean isValueOne(int valueOne) {
        return valueOne == 1;
    }

    /**
     * 两个开关值都为 1 时返回 true。
     */
    public static boolean isBothOne(int valueOne, int valueTwo) {
        // Zero returns false at once; e.g. (1,1) gives true, while (1,0) and (2,1) give false.
        if (valueOne == 0) {
            return false;
        }
        return valueOne == 1 && valueTwo == 1;
    }

}
