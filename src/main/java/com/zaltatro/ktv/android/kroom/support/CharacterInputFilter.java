package com.zaltatro.ktv.android.kroom.support;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public abstract class CharacterInputFilter implements InputFilter {
    private boolean replaceInvalid;

    /**
     * Creates a CharacterInputFilter with the specified settings.
     *
     * @param replaceInvalid Whether invalid characters should be kept (true) or
     *            removed (false).
     */
    CharacterInputFilter(boolean replaceInvalid) {
        this.replaceInvalid = replaceInvalid;
    }

    @Override
    public CharSequence filter(
            CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        onFilterStart();

        // Search for invalid characters in the destination text
        for (int i = 0; i < dstart; i++) {
            char c = dest.charAt(i);
            if (!isAllowedChar(c)) {
                onCharRejected(c);
            }
        }

        // Construct a new character sequence from valid characters in the source text
        SpannableStringBuilder sb = null;
        for (int i = start, j = 0; i < end; i++) {
            char c = source.charAt(i);

            // If character is allowed
            if (isAllowedChar(c)) {
                if (sb != null) {
                    j++;
                }
            } else {
                if (replaceInvalid) {
                    if (sb != null) {
                        j++;
                    }
                } else {
                    // If first rejected character, create the character sequence builder
                    if (sb == null) {
                        sb = new SpannableStringBuilder(source, start, end);
                        j = i - start;
                    }

                    // Remove character from the source text
                    sb.delete(j, j + 1);
                }

                onCharRejected(c);
            }
        }

        // Search for invalid characters in the destination text
        for (int i = dend; i < dest.length(); i++) {
            char c = dest.charAt(i);
            if (!isAllowedChar(c)) {
                onCharRejected(c);
            }
        }

        onFilterEnd();

        // Return the modified source text, or null
        // if no modifications were necessary
        return sb;
    }

    public abstract boolean isAllowedChar(char c);

    public void onFilterStart() {
        // This method intentionally left blank
    }

    public void onCharRejected(char c) {
        // This method intentionally left blank
    }

    public void onFilterEnd() {
        // This method intentionally left blank
    }

    public static class ValidXmlCharFilter extends CharacterInputFilter {

        public ValidXmlCharFilter() {
            super(false);
        }

        @Override
        public boolean isAllowedChar(char c) {
            return isValidXmlChar(c);
        }

        private boolean isValidXmlChar(char c) {
            return (
                    (c == 0x0)
                            || (c == 0x9)
                            || (c == 0xA)
                            || (c == 0xD)
                            || ((c >= 0x20) && (c <= 0xD7FF))
                            || ((c >= 0xE000) && (c <= 0xFFFD))
                            || ((c >= 0x10000) && (c <= 0x10FFFF)));
        }
    }
}
