/*
 * Image view that draws its image only when the drawable's intrinsic width fits inside the view's
 * width minus horizontal padding, and otherwise draws nothing; e.g. a 120px drawable in a 100px
 * view with 10px padding on each side (80px of room) is skipped.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WrapImageView extends ImageView {
    public WrapImageView(Context context) {
        super(context);
    }

    public WrapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            if (getDrawable().getIntrinsicWidth() <= (getWidth() - getPaddingLeft() - getPaddingRight()))
                super.onDraw(canvas);

        } else {
            super.onDraw(canvas);
        }
    }
}
