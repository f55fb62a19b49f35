/*
 * Reports whether a string holds any character outside the ranges XML allows; null, empty or
 * whitespace-only input gives false.
 */
package com.zaltatro.ktv.android.common.helper;

public class CharValidator {
    public static boolean containsXmlChar(String text) {
        if (text != null && text.trim().length() != 0) {
            int l = text.length();

            for (int i = 0; i < l; ++i) {
                if (isXmlChar(text.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    // true for characters outside the ranges allowed in XML (NUL is not counted)
    private static boolean isXmlChar(int c) {
        // Each surrogate half lies in 0xD800–0xDFFF, so any supplementary character makes the
        // result true; e.g. 0x01 gives true, while tab (9) and 'A' (65) give false.
        return !(c == 0 || c == 9 || c == 10 || c == 13)
                && (c < 32 || c > '\ud7ff') && (c < '\ue000' || c > '\ufffd')
                && (c < 65536 || c > 1114111);
    }
}
