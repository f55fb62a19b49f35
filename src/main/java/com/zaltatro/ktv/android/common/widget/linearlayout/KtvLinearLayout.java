/*
 * A LinearLayout that sets its own background on every drawable state change: a list-selected
 * drawable while pressed or focused, and a transparent one otherwise.
 */
package com.zaltatro.ktv.android.common.widget.linearlayout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltatro.android.R;

public class KtvLinearLayout extends LinearLayout{

    public KtvLinearLayout(Context context) {
        super(context);
    }

    public KtvLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void drawableStateChanged() {
        // Super runs first so isPressed and isFocused already reflect the new state when the
        // background is chosen.
        super.drawableStateChanged();
        changeDrawable();
    }

    private void changeDrawable() {
        Resources resources = getResources();
        if (isPressed() || isFocused()) {
            setBackgroundDrawable(resources.getDrawable(R.drawable.skin_list_selected));
        } else {
            setBackgroundDrawable(resources.getDrawable(R.drawable.transparent));
        }

    }

    /**
     * Always reports false, whatever setSelected was given.
     */
    @Override
    public boolean isSelected() {
        return false;
    }

}
