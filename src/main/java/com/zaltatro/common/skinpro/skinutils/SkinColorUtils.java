package com.zaltatro.common.skinpro.skinutils;

import android.graphics.Color;

/**
 * 颜色运算：透明度、与白色混合（当前皮肤取色用 SkinManager2.getInstance().getColor）。
 */
public class SkinColorUtils {

    /** 颜色的透明度乘以 alpha（0~1）。 */
    public static int adjustAlpha(int color, float alpha) {
        float f = Math.max(0f, Math.min(1f, alpha));
        return Color.argb(Math.round(Color.alpha(color) * f), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** 透明度直接设为 alpha（0~255）。 */
    public static int withAlpha(int color, int alpha) {
        return Color.argb(Math.max(0, Math.min(255, alpha)), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** 与白色按 ratio（0~1，白色所占比例）混合。 */
    public static int blendColor(int color, float ratio) {
        float r = Math.max(0f, Math.min(1f, ratio));
        int red = Math.round(Color.red(color) * (1 - r) + 255 * r);
        int green = Math.round(Color.green(color) * (1 - r) + 255 * r);
        int blue = Math.round(Color.blue(color) * (1 - r) + 255 * r);
        return Color.argb(Color.alpha(color), red, green, blue);
    }
}
