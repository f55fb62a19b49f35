/*
 * A TextView whose compound drawables follow the skin's primary text colour. updateSkin snapshots
 * the current drawables, builds a colour filter and applies it to each of them. Drawables set
 * after a skin update stay untinted until updateSkin runs again.
 */
package com.zaltatro.ktv.android.sendgift.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;

public class SkinPrimaryIconText extends TextView implements Skinnable {
    private ColorFilter tintFilter;
    private Drawable[] compoundDrawables;

    public SkinPrimaryIconText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinPrimaryIconText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void refreshTint() {
        compoundDrawables = getCompoundDrawables();
        this.tintFilter = SkinManager2.getColorFilter(SkinManager2.getInstance()
                .getColor(SkinColorType.PRIMARY_TEXT));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Alpha is reset to fully opaque after every drawable state change.
        setAlpha(1.0f);
    }

    private void applyTint() {

        // Before the first updateSkin there is no snapshot, so nothing is tinted.
        if (this.compoundDrawables == null)
            return;
        for (Drawable drawable : compoundDrawables) {
            // mutate gives the drawable its own state, so drawables from the same resource
            // elsewhere keep their colour.
            if (drawable != null)
                drawable.mutate().setColorFilter(tintFilter);
        }
    }


    @Override
    public void updateSkin() {
        refreshTint();
        applyTint();
    }
}
