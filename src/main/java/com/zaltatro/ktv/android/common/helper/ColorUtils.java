package com.zaltatro.ktv.android.common.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.common.utils.CommonUtils;

/**
 * 颜色工具：透明度、选中态颜色、输入框背景
 */
public class ColorUtils {

    /** 录音页底栏等浮在内容上的默认背景：白色 90% 不透明 */
    private static final int DEFAULT_BACKGROUND_ALPHA = 0xE6;

    /**
     * @param alpha 0-255
     * @return 把 color 的透明度换成 alpha 后的颜色
     */
    public static int withAlpha(int color, int alpha) {
        alpha = Math.max(0, Math.min(255, alpha));
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    public static int defaultBackgroundColor() {
        return withAlpha(Color.WHITE, DEFAULT_BACKGROUND_ALPHA);
    }

    /**
     * 选中或按下时为 selectedColor，其余为 normalColor
     */
    public static ColorStateList resolveColor(int selectedColor, int normalColor) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        return new ColorStateList(states, new int[]{selectedColor, selectedColor, normalColor});
    }

    /**
     * 输入框背景：圆角描边，描边为 color，底色为 color 的 10% 透明度
     */
    public static Drawable createInputBackground(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(CommonUtils.dpToPx(context, 4f));
        drawable.setStroke(Math.max(1, CommonUtils.dpToPx(context, 0.5f)), color);
        drawable.setColor(withAlpha(color, 0x1A));
        return drawable;
    }
}
