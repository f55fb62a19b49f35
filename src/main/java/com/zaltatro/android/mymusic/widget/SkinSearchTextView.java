/*
 * A TextView that tints its compound drawables with one filter, built from the skin's
 * SECONDARY_TEXT color. updateSkin snapshots the drawables, builds the filter and applies it;
 * drawableStateChanged reapplies it on every state change. setNormalColorFilter swaps in a
 * caller's filter, but the next updateSkin replaces it with the skin-based one.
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

public class SkinSearchTextView extends TextView implements Skinnable {
    private ColorFilter normalColorFilter;

    private Drawable[] compoundDrawables;

    public SkinSearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinSearchTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void updateColors() {
        // Stores the drawables present now; drawables set later are not tinted until this runs
        // again.
        compoundDrawables = getCompoundDrawables();

        int textColor = SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);

        normalColorFilter = SkinManager2.getInstance().getColorFilter(textColor);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        applyColorFilter();
    }

    private void applyColorFilter() {
        if (compoundDrawables == null) {
            return;
        }
        for (Drawable drawable : compoundDrawables) {
            if (drawable == null)
                continue;
            drawable.mutate().setColorFilter(normalColorFilter);
        }
    }


    @Override
    public void updateSkin() {
        updateColors();
        applyColorFilter();
    }

    public void setNormalColorFilter(ColorFilter filter) {
        // Takes a snapshot only if none exists, so a caller can set a filter before any updateSkin
        // call; an existing snapshot is kept as it is.
        if (compoundDrawables == null) {
            compoundDrawables = getCompoundDrawables();
        }
        // A null filter clears the tint on the stored drawables.
        normalColorFilter = filter;
        applyColorFilter();
    }

}
