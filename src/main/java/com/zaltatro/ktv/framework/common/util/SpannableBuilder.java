package com.zaltatro.ktv.framework.common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * A SpannableStringBuilder whose appends chain on this type and that appends a piece of text
 * carrying a span (a colour for a highlighted keyword, for example).
 */
public class SpannableBuilder extends SpannableStringBuilder {

    public SpannableBuilder() {
        super();
    }

    public SpannableBuilder(CharSequence text) {
        super(text == null ? "" : text);
    }

    @Override
    public SpannableBuilder append(CharSequence text) {
        super.append(text == null ? "" : text);
        return this;
    }

    /** Appends text with the span over exactly that text. */
    public SpannableBuilder appendSpan(CharSequence text, Object span) {
        int start = length();
        append(text);
        setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
