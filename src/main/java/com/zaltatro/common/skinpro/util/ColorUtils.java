package com.zaltatro.common.skinpro.util;

/**
 * 皮肤颜色的透明度换算。
 */
public class ColorUtils {

    /** color 的 RGB 配上 alpha(0..1, 越界取边界)的透明度 */
    public static int applyAlpha(int color, float alpha) {
        float a = alpha < 0f ? 0f : (alpha > 1f ? 1f : alpha);
        return (Math.round(a * 255) << 24) | (color & 0x00FFFFFF);
    }
}
