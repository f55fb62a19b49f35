/*
 * Scales the image to fill the view's width while keeping its aspect ratio. A taller image is
 * cropped at the bottom, and a shorter one is pushed down so its bottom meets the view's bottom.
 * The matrix is recomputed when a new drawable is set and when the frame or layout changes.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SmartCropImageView extends ImageView {
    public SmartCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);//关键
    }

    public SmartCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);//关键
    }

    public SmartCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);//关键
    }

    /**
     * E.g. a 400x300 view with a 200x100 image gives scale 2 and a height of 200, so the image
     * shifts down 100; a 200x200 image gives a height of 400 and keeps its top at 0.
     */
    private void updateMatrix() {
        if (getDrawable() != null) {
            Matrix matrix = getImageMatrix();
            matrix.reset();
            float scale = (float) getWidth() / (float) getDrawable().getIntrinsicWidth();
            matrix.setScale(scale, scale, 0, 0);
            float height = scale * getDrawable().getIntrinsicHeight();
            if (height < getHeight()) {
                //图片高度小于view高度时，向下平移多余的高度，使图片底部对齐
                float translateY = getHeight() - height;
                matrix.postTranslate(0, translateY);
            }
            setImageMatrix(matrix);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Setting the same drawable again keeps the current matrix.
        boolean isNew = getDrawable() != drawable;
        super.setImageDrawable(drawable);
        if (isNew) {
            updateMatrix();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs before the frame changes, so it still uses the old size; onLayout recomputes the
        // matrix with the new one.
        updateMatrix();
        return super.setFrame(l, t, r, b);
    }
}
