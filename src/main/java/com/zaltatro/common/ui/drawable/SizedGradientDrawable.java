package com.zaltatro.common.ui.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * GradientDrawable whose intrinsic size is fixed by setFixedSize, whatever its bounds.
 */
public class SizedGradientDrawable extends GradientDrawable {

    private int fixedWidth = -1;
    private int fixedHeight = -1;

    public void setFixedSize(int width, int height) {
        fixedWidth = width;
        fixedHeight = height;
        setSize(width, height);
    }

    @Override
    public int getIntrinsicWidth() {
        return fixedWidth >= 0 ? fixedWidth : super.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return fixedHeight >= 0 ? fixedHeight : super.getIntrinsicHeight();
    }
}
