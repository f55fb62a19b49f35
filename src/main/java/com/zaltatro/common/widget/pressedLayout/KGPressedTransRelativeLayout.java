package com.zaltatro.common.widget.pressedLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 按下时变半透明的RelativeLayout，松开恢复。
 */
public class KGPressedTransRelativeLayout extends AbsPressedReLayout {

    private static final float PRESSED_ALPHA = 0.3f;

    public KGPressedTransRelativeLayout(Context context) {
        super(context);
    }

    public KGPressedTransRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGPressedTransRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnable(boolean enable) {
        this.enable = enable;
        if (!enable) {
            setAlpha(1f);
        }
    }

    @Override
    public void changeDrawableState() {
        setAlpha(isPressed() || isSelected() ? PRESSED_ALPHA : 1f);
    }
}
