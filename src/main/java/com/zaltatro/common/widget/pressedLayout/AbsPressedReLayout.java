/*
 * A RelativeLayout counterpart of the pressed-layout base. Each drawable-state change calls
 * changeDrawableState while enable is true. Both changeDrawableState overloads and setEnable are
 * empty here, and the ViewGroup overload is never called from this class.
 */
package com.zaltatro.common.widget.pressedLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class AbsPressedReLayout extends RelativeLayout implements IPressedBGTrans{

    public AbsPressedReLayout(Context context) {
        super(context);
    }

    public AbsPressedReLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public AbsPressedReLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public boolean enable = true;
    
    public void setEnable(boolean enable) {}

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        
        // With enable false the state change still reaches super, but no pressed styling hook
        // runs.
        if (enable) {
            changeDrawableState();
        }
    }

    public void changeDrawableState() {
        
    }
    
    public void changeDrawableState(ViewGroup v) {
        
    }
    
}
