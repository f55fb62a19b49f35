/*
 * Tints a TextView's compound drawables with the skin's primary text color and dims the whole view
 * by state. updateSkin snapshots the current drawables and builds a color filter, then applies it.
 * Each drawable-state change reapplies the filter and resets alpha.
 */
package com.zaltatro.android.app.fanxing;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinResourceManager;
import com.zaltatro.common.skinpro.widget.Skinnable;

public class SkinSecondaryIconText extends TextView implements Skinnable {

    private Drawable[] compoundDrawables;
    private ColorFilter colorFilter;

    public SkinSecondaryIconText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinSecondaryIconText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Until this runs, both fields are null and applyColorFilter does nothing; drawables set
     * afterwards are not in the snapshot until the next updateSkin.
     */
    private void refreshSkinColor() {
        compoundDrawables = getCompoundDrawables();
        int mColor = SkinResourceManager.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
        SkinResourceManager.getInstance();
        colorFilter = SkinResourceManager.getColorFilter(mColor);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        applyColorFilter();
        // Alpha is 0.1 while pressed, focused or selected and 0.4 otherwise.
        float alpha = (isPressed() || isFocused()) || isSelected() ? 0.1f : 0.4f;
        setAlpha(alpha);
    }

    private void applyColorFilter() {
        if (compoundDrawables != null) {
            for (Drawable drawable : compoundDrawables) {
                if (drawable != null) {
                    // mutate keeps the filter off other views sharing this drawable's state; empty
                    // sides are null and skipped.
                    drawable.mutate().setColorFilter(colorFilter);
                }
            }
        }
    }

    @Override
    public void updateSkin() {
        refreshSkinColor();
        applyColorFilter();
    }


}
