package com.dalvatec.utils;

import android.text.InputFilter;
import android.text.Spanned;

/** Input filters of the recorder module's text boxes. */
public class TextFilters {

    /** A one-line box: line breaks typed or pasted are left out. */
    public static class DefaultFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String text = source.subSequence(start, end).toString();
            if (text.indexOf('\n') < 0 && text.indexOf('\r') < 0) {
                return null;
            }
            return text.replace("\n", "").replace("\r", "");
        }
    }
}
