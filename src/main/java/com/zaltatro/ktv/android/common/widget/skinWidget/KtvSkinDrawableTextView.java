/*
 * Tints each compound drawable with a colour filter built from the view's current text colour, so
 * the icons follow the text colour as it changes with state or skin. drawableStateChanged and
 * updateSkin both re-read the drawables and the text colour before applying the filter, so
 * drawables set later are picked up on the next call.
 */
package com.zaltatro.ktv.android.common.widget.skinWidget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;

/**
 * @desc: TextView that tints its compound drawables with the current text colour
 */
public class KtvSkinDrawableTextView extends TextView implements Skinnable {
    private Drawable[] mDrawables;
    private ColorFilter mNormalColorFilter;

    public KtvSkinDrawableTextView(Context context) {
        super(context);
    }

    public KtvSkinDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvSkinDrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * When called from drawableStateChanged this runs after the superclass has updated the state,
     * so a state-dependent text colour is already current.
     */
    private void refershData() {
        mDrawables = getCompoundDrawables();
        int normalColor = getCurrentTextColor();
        mNormalColorFilter = SkinManager2.getInstance().createColorFilter(normalColor);
    }

    private void changeDrawableState() {
        if (mDrawables == null) {
            return;
        }
        for (Drawable drawable : mDrawables) {
            if (drawable != null) {
                // mutate keeps the filter from reaching other views whose drawables share the same
                // constant state.
                drawable.mutate();
                drawable.setColorFilter(mNormalColorFilter);
            }
        }
    }


    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        refershData();
        changeDrawableState();
    }

    @Override
    public void updateSkin() {
        refershData();
        changeDrawableState();
    }

}
