/*
 * Gives the layout a rounded background in the skin's bold-line colour, but only when updateSkin
 * is called. The constructors set no background, so until the first skin update the layout keeps
 * whatever background its attributes gave it.
 */
package com.zaltatro.ktv.android.common.widget.skinWidget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.DeviceUtils;

public class KtvSkinSearchLayout extends RelativeLayout implements Skinnable {
    public KtvSkinSearchLayout(Context context) {
        super(context);
    }

    public KtvSkinSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvSkinSearchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void updateSkin() {
        // A new drawable is built on each call, so the colour is read again from the current skin
        // and no earlier drawable is reused.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DeviceUtils.dip2px(getContext(), 18f));
        int backgroundColor = SkinManager2.getInstance().getColor(SkinColorType.BOLD_LINE);
        drawable.setColor(backgroundColor);
        setBackgroundDrawable(drawable);
    }
}
