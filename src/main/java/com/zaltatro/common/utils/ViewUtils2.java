package com.zaltatro.common.utils;

import android.view.View;

/**
 * 视图显隐
 */
public class ViewUtils2 {

    /** visible 时显示，否则隐藏（GONE）；view 为 null 时什么也不做 */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
