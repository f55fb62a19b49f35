/*
 * Tints the compound drawables of this text view with one skin color filter, built from the
 * explicit tint color or, when none is set, from the current text color. updateSkin rebuilds the
 * filter and re-reads the drawables before applying it, while state changes only reapply the
 * stored filter to the stored drawables.
 */
package com.zaltatro.fanxing.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;

public class FxSkinDrawableTextView extends TextView implements Skinnable {
    /**
     * Snapshot taken at the last skin update; stays null until updateSkin runs, so drawables set
     * later stay untinted until the next update.
     */
    private Drawable[] drawables;
    private ColorFilter colorFilter;
    // A value of zero means the current text color is used for tinting.
    private int tintColor = 0;

    public FxSkinDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FxSkinDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateColorFilter() {
        drawables = getCompoundDrawables();
        int color = tintColor == 0 ? getCurrentTextColor() : tintColor;
        SkinManager2.getInstance();
        colorFilter = SkinManager2.getColorFilter(color);
    }
    private void applyColorFilter() {
        if (drawables == null) {
            return;
        }
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(colorFilter);
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        applyColorFilter();
    }

    @Override
    public void updateSkin() {
        updateColorFilter();
        applyColorFilter();
    }

    public void setDrawableColorFilter(int color) {
        this.tintColor = color;
        updateSkin();
    }
}
