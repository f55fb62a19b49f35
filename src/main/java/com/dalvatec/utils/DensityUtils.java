package com.dalvatec.utils;

import android.content.res.Resources;

/**
 * dp / sp 与像素的换算, 按系统显示密度, 四舍五入到整数像素.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
