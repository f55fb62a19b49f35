/*
 * Text button whose text colour and compound drawable tint follow its selected state: selected
 * gives opaque white and unselected gives grey #888888. updateSkin builds the colour filter,
 * snapshots the current compound drawables and tints that snapshot. setSelected and the
 * resource-id overload of setCompoundDrawablesWithIntrinsicBounds both call updateSkin, and every
 * drawable state change reapplies the same filter. The button can also dim itself while pressed,
 * focused or selected.
 */
package com.zaltatro.ktv.android.relation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;

public class GenderSelectBtn extends TextView implements Skinnable {
    private ColorFilter colorFilter;
    private Drawable[] compoundDrawables;
    /**
     * When false, applyColorFilter clears the tint instead of applying it. The setter does not
     * reapply anything, so the change shows at the next state change or updateSkin.
     */
    private boolean drawableColorEnabled = true;
    private boolean alphaEnabled = false;

    public GenderSelectBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GenderSelectBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableAphpa(boolean b) {
        alphaEnabled = b;
        invalidate();
    }

    public void setChangeDrawableColor(boolean drawableColorEnabled) {
        this.drawableColorEnabled = drawableColorEnabled;
    }

    private void updateColor() {
        // applyColorFilter works on this snapshot, so drawables set later through other setters
        // stay untinted until updateSkin runs again.
        compoundDrawables = getCompoundDrawables();

        SkinManager2.getInstance();
        int mask;
        if (isSelected()) {
            mask = 0xffffffff;
        } else {
            mask = Color.parseColor("#888888");
        }

        colorFilter = SkinManager2.getColorFilter(mask);

        setTextColor(mask);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        applyColorFilter();

        // Alpha drops to 0.3 while pressed, focused or selected and returns to 1.0 otherwise. With
        // the flag off, the current alpha is left as it is.
        if (alphaEnabled) {
            if (isPressed() || isFocused() || isSelected()) {
                setAlpha(0.3f);
            } else {
                setAlpha(1.0f);
            }
        }
    }

    private void applyColorFilter() {
        if (compoundDrawables == null) {
            return;
        }

        for (Drawable drawable : compoundDrawables) {
            if (drawable != null) {
                // mutate gives this view its own drawable state, so the tint does not spread to
                // other views using the same resource.
                drawable.mutate().setColorFilter(drawableColorEnabled ? colorFilter : null);
            }
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top,
                                                        int right, int bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        updateSkin();
    }

    @Override
    public void updateSkin() {
        updateColor();
        applyColorFilter();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateSkin();
    }
}
