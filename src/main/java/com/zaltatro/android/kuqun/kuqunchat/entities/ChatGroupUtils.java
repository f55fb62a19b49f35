/*
 * Returns true only for group types 1 and 2, false for any other.
 */
package com.zaltatro.android.kuqun.kuqunchat.entities;

public class ChatGroupUtils {
    public static boolean isSupportedType(int groupType) {
        return groupType == 0x01 || groupType == 0x02;
    }
}
