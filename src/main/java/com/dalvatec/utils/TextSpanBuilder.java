package com.dalvatec.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text: the colour and size set apply to the part appended last.
 */
public class TextSpanBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int partStart;

    public static TextSpanBuilder with(CharSequence text) {
        return new TextSpanBuilder().append(text);
    }

    public TextSpanBuilder append(CharSequence text) {
        partStart = builder.length();
        builder.append(text);
        return this;
    }

    public TextSpanBuilder setForegroundColor(int color) {
        builder.setSpan(new ForegroundColorSpan(color), partStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** Size in px. */
    public TextSpanBuilder setTextSize(int size) {
        builder.setSpan(new AbsoluteSizeSpan(size), partStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return builder;
    }
}
