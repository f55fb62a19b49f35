/*
 * Relative layout that hides all its children when their natural width does not fit the width
 * offered by its parent, while still taking the parent's measured size. onMeasure first measures
 * with unspecified specs to learn that natural width and records in mFitsWidth whether it fits. It
 * then measures again with the real specs, and dispatchDraw draws the children only when the flag
 * is true.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class WrapRelativeLayout extends RelativeLayout {

    boolean mFitsWidth = true;

    public WrapRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFitsWidth = true;
    }

    public WrapRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFitsWidth = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mFitsWidth)
            super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mFitsWidth = true;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (getMeasuredWidth() > widthSize)
            mFitsWidth = false;
        else
            mFitsWidth = true;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
