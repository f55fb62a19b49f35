package com.zaltatro.ktv.android.common.helper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 关注/下载类按钮的尺寸工具。
 */
public class FollowUtils {

    /**
     * 按钮按自身文字、字号与内边距不受限地量出的宽度（像素）。
     */
    public static int measureButtonWidth(Context context, TextView button) {
        if (button == null) {
            return 0;
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        button.measure(spec, spec);
        return button.getMeasuredWidth();
    }
}
