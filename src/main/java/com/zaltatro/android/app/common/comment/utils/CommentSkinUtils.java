package com.zaltatro.android.app.common.comment.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 评论区控件的配色工具：给颜色换透明度，评论背景上的阴影层颜色，以及评论输入框的背景。
 */
public class CommentSkinUtils {

    /** 评论卡片背景上叠加的阴影：5%的黑色 */
    private static final int SHADOW_COLOR = Color.argb(13, 0, 0, 0);

    /**
     * The color with its alpha replaced by alpha (0..255).
     */
    public static int withAlphaByte(int color, int alpha) {
        int a = Math.max(0, Math.min(255, alpha));
        return (color & 0x00ffffff) | (a << 24);
    }

    /**
     * The color with its alpha replaced by percent (0..100) of full opacity.
     */
    public static int withAlpha(int color, int percent) {
        int p = Math.max(0, Math.min(100, percent));
        return withAlphaByte(color, Math.round(p * 255 / 100f));
    }

    public static int getShadowColor() {
        return SHADOW_COLOR;
    }

    /**
     * A rounded box, 4dp corners, filled with 6% black and a 10% black hairline.
     */
    public static Drawable createInputBoxDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(4 * density);
        drawable.setColor(withAlpha(Color.BLACK, 6));
        drawable.setStroke(Math.max(1, Math.round(0.5f * density)), withAlpha(Color.BLACK, 10));
        return drawable;
    }
}
