package com.zaltatro.common.skinpro.drawable;

import android.graphics.drawable.GradientDrawable;

import com.zaltatro.common.skinpro.attrs.SkinBgType;

/**
 * 按当前皮肤颜色画的背景（圆角矩形），用途见{@link SkinBgType}。
 */
public class SkinBackground extends GradientDrawable {

    private final SkinBgType type;

    public SkinBackground(SkinBgType type, int color, float cornerRadius) {
        this.type = type;
        setShape(RECTANGLE);
        setColor(color);
        setCornerRadius(cornerRadius);
    }

    public SkinBgType getType() {
        return type;
    }
}
