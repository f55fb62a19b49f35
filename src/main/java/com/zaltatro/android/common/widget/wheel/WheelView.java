package com.zaltatro.android.common.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the wheel pickers: marks the selected row with the centre drawable across the middle
 * third of the view. initResourcesIfNecessary runs before each draw, so a subclass sets up its
 * drawables and background there.
 */
public class WheelView extends View {

    /** Translucent grey of the default centre band. */
    private static final int CENTER_COLOR = 0x22000000;

    protected Drawable centerDrawable;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void initResourcesIfNecessary() {
        if (centerDrawable == null) {
            centerDrawable = new ColorDrawable(CENTER_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initResourcesIfNecessary();
        if (centerDrawable != null) {
            int band = getHeight() / 3;
            centerDrawable.setBounds(0, band, getWidth(), getHeight() - band);
            centerDrawable.draw(canvas);
        }
    }
}
