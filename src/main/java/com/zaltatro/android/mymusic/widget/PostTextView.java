/*
 * A TextView that tints each of its compound drawables with the skin's BASIC_WIDGET color at half
 * alpha. updateSkin rebuilds the filter and applies it; drawableStateChanged applies it again on
 * each state change. The drawables are read fresh each time, so newly set ones also get the tint
 * once either method runs. Before the first updateSkin the filter is null, and
 * setColorFilter(null) leaves the drawables unfiltered.
 */
package com.zaltatro.android.mymusic.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;

public class PostTextView extends TextView implements Skinnable {

    private ColorFilter tintFilter;

    public PostTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void updateColorFilter() {
        int basetextColor = SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET);
        // 0.5f is the alpha factor passed with the color, so the tint is half-transparent.
        tintFilter = SkinManager2.getInstance().getAlphaColorFilter(basetextColor, 0.5f);
    }


    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        applyColorFilter();
    }

    private void applyColorFilter() {
        Drawable[] drawables = getCompoundDrawables();

        if (drawables == null) {
            return;
        }
        for (Drawable drawable : drawables) {
            if (drawable == null)
                continue;
            // mutate keeps the tint on this view's drawable and off other views that share the
            // same resource.
            drawable.mutate().setColorFilter(tintFilter);
        }
    }


    @Override
    public void updateSkin() {
        updateColorFilter();
        applyColorFilter();
    }
}
