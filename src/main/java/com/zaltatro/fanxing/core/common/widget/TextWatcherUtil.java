package com.zaltatro.fanxing.core.common.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框监听的工具。
 */
public class TextWatcherUtil {

    /**
     * 只关心其中几个回调的 TextWatcher：子类覆盖需要的，其余不做事。
     */
    public static abstract class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
