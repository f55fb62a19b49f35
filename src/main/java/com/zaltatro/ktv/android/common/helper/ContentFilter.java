package com.zaltatro.ktv.android.common.helper;

import android.text.TextUtils;

/**
 * Turns the text of a comment or message as the server keeps it (HTML entities escaped) back into
 * the plain text the user typed. FILTER_RULES also folds line breaks into spaces, for one-line
 * rows.
 */
public class ContentFilter {

    public static final int DEFAULT_FILTER = 0;
    public static final int FILTER_RULES = 1;

    private static final String[][] ENTITIES = {
            {"&lt;", "<"}, {"&gt;", ">"}, {"&quot;", "\""}, {"&#39;", "'"}, {"&apos;", "'"},
            {"&nbsp;", " "}, {"&amp;", "&"}};

    public static String filter(String content, int rules) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String text = content;
        // &amp; is last, so "&amp;lt;" becomes the text "&lt;" and not "<".
        for (String[] entity : ENTITIES) {
            text = text.replace(entity[0], entity[1]);
        }
        if ((rules & FILTER_RULES) != 0) {
            text = text.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
        }
        return text;
    }
}
