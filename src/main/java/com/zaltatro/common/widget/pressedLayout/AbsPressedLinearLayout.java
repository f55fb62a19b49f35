/*
 * A LinearLayout base for pressed-state styling. On every drawable-state change it calls
 * changeDrawableState, but only while the public enable flag is true. Here changeDrawableState
 * does nothing, so subclasses supply the behaviour.
 */
package com.zaltatro.common.widget.pressedLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AbsPressedLinearLayout extends LinearLayout implements IPressedBGTrans{

    public AbsPressedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @SuppressLint("NewApi")
    public AbsPressedLinearLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public boolean enable = true;
    
    /**
     * Empty here, so the flag changes only through the field or a subclass override.
     */
    public void setEnable(boolean enable){}

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (enable) {
            changeDrawableState();
        }
    }

    public void changeDrawableState() {
        
    }
    
}
