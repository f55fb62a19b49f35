package com.zaltatro.common.skinpro.widget.base;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.widget.Skinnable;

/**
 * 带图标的换肤文字：四周的图标按mNormalColor着色，子类在updateSkin里按皮肤取色。
 */
public abstract class AbsSkinBaseTextWithDrawable extends TextView implements Skinnable {

    protected int mNormalColor;

    public AbsSkinBaseTextWithDrawable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsSkinBaseTextWithDrawable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mNormalColor = getCurrentTextColor();
    }

    /** 图标的颜色 */
    public void setmNormalColor(int color) {
        mNormalColor = color;
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
        invalidate();
    }
}
