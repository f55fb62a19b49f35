/*
 * Draws a rounded rectangle as this image's content, filled with the skin line colour when
 * selected and fully transparent when not. The constructor creates a single GradientDrawable, init
 * gives it a 14 dip corner radius, and each later call to setIsSelected or updateSkin recolours
 * that same drawable and sets it as the image again.
 */
package com.zaltatro.ktv.android.common.swipeTab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.DeviceUtils;

/**
 * 用于代替 TextView 中的圆角背景
 */
public class KGXRCornerImageView extends KGImageView implements Skinnable {
    private GradientDrawable background;
    private int radius;
    private int bgColor;
    private int textColor;
    private boolean selected;

    public KGXRCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGXRCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The drawable must exist before init runs, because init ends in updateSkin, which colours
        // and installs it.
        background = new GradientDrawable();
        selected = false;
        init();
    }

    private void init() {
        radius = DeviceUtils.dip2px(14.0f);
        background.setCornerRadius(radius);
        updateSkin();
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
        updateSkin();
    }

    @Override
    public void updateSkin() {
        if (selected) {
            bgColor = SkinManager2.getInstance().getColor(SkinColorType.LINE);
            textColor = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
        } else {
            // An alpha of zero makes the unselected state show nothing, while the view keeps its
            // size.
            bgColor = Color.parseColor("#00000000");
            textColor = SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);
        }
        background.setColor(bgColor);
        // The drawable is set again after each recolour so the view shows the new fill.
        setImageDrawable(background);
    }

}
