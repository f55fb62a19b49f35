package com.dalvatec.utils;

import android.text.InputFilter;
import android.widget.EditText;

/** Adds an input filter to those the edit text has. */
public class EditTextUtil {

    public static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
