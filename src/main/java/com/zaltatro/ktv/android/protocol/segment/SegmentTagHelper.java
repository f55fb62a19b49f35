package com.zaltatro.ktv.android.protocol.segment;

import android.text.TextUtils;

/**
 * The segment tag of a chorus upload (the parts of the song the user sang) as the upload sends it:
 * the tags separated by commas, without blanks or empty entries; no tag gives an empty string.
 */
public class SegmentTagHelper {

    public static String formatSegmentTag(String segmentTag) {
        if (TextUtils.isEmpty(segmentTag)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String tag : segmentTag.split("[,\\s]+")) {
            if (tag.length() == 0) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(tag);
        }
        return builder.toString();
    }
}
