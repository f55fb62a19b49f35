package com.zaltatro.android.qrcodescan.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 扫一扫页的方式按钮：当前方式的按钮选中且不透明，另一个半透明。
 */
public class ScanButtonUtils {

    public static void setButtonActive(ViewGroup button, boolean active) {
        if (button == null) {
            return;
        }
        button.setSelected(active);
        for (int i = 0; i < button.getChildCount(); i++) {
            View child = button.getChildAt(i);
            child.setSelected(active);
            child.setAlpha(active ? 1f : 0.5f);
        }
    }
}
