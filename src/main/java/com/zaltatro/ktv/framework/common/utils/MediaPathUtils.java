package com.zaltatro.ktv.framework.common.utils;

import java.util.List;

/**
 * String checks of the record module's media paths and texts.
 */
public class MediaPathUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Empty or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /** No path given, or the path names no existing file. */
    public static boolean isEmptyPath(String path) {
        return isBlank(path) || !new java.io.File(path).exists();
    }

    /** The items' texts joined with the separator; "" for a null or empty list. */
    public static String join(List<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(items.get(i));
            }
        }
        return sb.toString();
    }
}
