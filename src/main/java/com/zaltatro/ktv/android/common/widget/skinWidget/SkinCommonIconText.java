package com.zaltatro.ktv.android.common.widget.skinWidget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;

/**
 * 支持换肤的图标文字，图标按控件颜色着色，按下时不改变透明度
 */
public class SkinCommonIconText extends TextView implements Skinnable {

    private Drawable[] mDrawables;
    private ColorFilter mNormalColorFilter;

    public SkinCommonIconText(Context context) {
        super(context);
    }

    public SkinCommonIconText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCommonIconText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void refershColor() {
        mDrawables = this.getCompoundDrawables();
        int normalColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        mNormalColorFilter = SkinManager2.getInstance().createColorFilter(normalColor);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(1);
    }

    private void changeDrawableState() {
        if (mDrawables == null) {
            return;
        }
        for (Drawable d : mDrawables) {
            if (d != null) {
                d.setColorFilter(mNormalColorFilter);
            }
        }
    }

    @Override
    public void updateSkin() {
        refershColor();
        changeDrawableState();
    }

}
