/*
 * A search box container whose background is a rounded rectangle filled with a faint version of a
 * color. updateSkin passes the skin's BASIC_WIDGET color to setBgDrawable. Callers can also call
 * setBgDrawable directly with any color, and a new drawable replaces the old background each time.
 */
package com.zaltatro.android.mymusic.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.DeviceUtils;

public class SkinSearchLayout extends RelativeLayout implements Skinnable {
    public SkinSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinSearchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void updateSkin() {
        int baseWidgetColor = SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET);
        setBgDrawable(baseWidgetColor);
    }

    public void setBgDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // This radius is replaced by the 18dp value set below, so the corners end up 18dp.
        gradientDrawable.setCornerRadius(DeviceUtils.dip2px(getContext(), 15.0f));
        // The fill is the given color with its alpha adjusted by a factor of 0.08, which makes it
        // faint.
        int bgWidgetColor = SkinColorUtils.adjustAlpha(color, 0.08f);
        gradientDrawable.setCornerRadius(DeviceUtils.dip2px(getContext(), 18.0f));
        gradientDrawable.setColor(bgWidgetColor);
        setBackgroundDrawable(gradientDrawable);
    }
}
