/*
 * Loading view that adds named drawable modes and a way to shrink the inherited drawable,
 * switching to the bottom mode afterward.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.widget.CommonLoadingView;

public class KtvCommonLoadingView extends CommonLoadingView {
    final public int LOADING_MODE_NORMAL = 1;
    final public int LOADING_MODE_RIGHT = 2;
    final public int LOADING_MODE_BOTTOM = 3;

    public KtvCommonLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KtvCommonLoadingView(Context context) {
        this(context, null, 0);
    }

    public KtvCommonLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setDrawableMode(int mode) {
        setViewType(mode);
    }

    public void setLoadingScaleMultiple(float multiple) {
        // Written as a negation so NaN is rejected too; only factors above 1 shrink, so the
        // drawable is never enlarged.
        if (!(multiple > 1)) {
            return;
        }

        if (mDrawable == null) {
            return;
        }

        // Example: a 60×60 drawable with multiple 1.5 gets bounds 40×40; the int cast truncates
        // any fraction.
        int width = (int) (mDrawable.getIntrinsicWidth() / multiple);
        int height = (int) (mDrawable.getIntrinsicHeight() / multiple);

        mDrawable.setBounds(0, 0, width, height);
        setDrawableMode(LOADING_MODE_BOTTOM);
    }

}
