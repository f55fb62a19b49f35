/*
 * Keeps this text view's color at the skin's secondary text color. The color is applied once in
 * the constructor in every case, but is reapplied on state changes and skin updates only when the
 * skin_enable attribute is true.
 */
package com.zaltatro.fanxing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;

public class FxSkinFeatureSubItemTextView extends TextView implements Skinnable {

    private boolean skinEnabled = false;

    public FxSkinFeatureSubItemTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FxSkinFeatureSubItemTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the flag from the res-auto namespace; null attrs or a missing attribute leave
        // skinning off.
        if (attrs != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "skin_enable", false)){
            skinEnabled = true;
        }
        applySecondaryTextColor();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (skinEnabled) applySecondaryTextColor();
    }

    @Override
    public void updateSkin() {
        if (skinEnabled) applySecondaryTextColor();
    }

    private void applySecondaryTextColor() {
        setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
    }
}
