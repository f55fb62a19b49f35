package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;

public class SongItemTagIconBtn extends TextView implements Skinnable {

    public SongItemTagIconBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongItemTagIconBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private SkinColorType skinColorType;
    private int fillColor;
    private int strokeColor;
    private int strokeWidth;
    private float cornerRadius;
    private boolean skinEnabled;

    /**
     * @param fillColor,       填充色
     * @param strokeColor,     边线颜色
     * @param strokeWidth,     边线宽度
     * @param cornerRadius    //圆角
     */
    private GradientDrawable createBackground(int fillColor, int strokeColor, int strokeWidth, float cornerRadius) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.cornerRadius = cornerRadius;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    @Override
    public void updateSkin() {
        if (skinColorType == null) {
            return;
        }
        if (skinEnabled) {
            strokeColor = SkinManager2.getInstance().getColor(skinColorType);
            setBackgroundDrawable(createBackground(fillColor, strokeColor, strokeWidth, cornerRadius));
            setTextColor(strokeColor);
        }
    }
}
