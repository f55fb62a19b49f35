/*
 * A RelativeLayout that can draw itself and its children desaturated. draw and dispatchDraw each
 * render into an offscreen layer whose paint carries a colour-matrix filter. setGray rebuilds that
 * filter with saturation 0 for gray or 1 for unchanged colours.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Description: 可以把颜色置灰的relativeLayout
 */

public class GrayRelativeLayout extends RelativeLayout {

    private Paint mPaint = new Paint();
    private ColorMatrix cm = new ColorMatrix();
    private boolean isGray = false;

    public GrayRelativeLayout(Context context) {
        super(context);
        initGray();
    }

    public GrayRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGray();
    }

    public GrayRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGray();
    }

    /**
     * Reuses the same ColorMatrix and sets a new filter on the shared paint. Saturation 1 leaves
     * colours as they are.
     */
    private void initGray() {

        if (isGray) {
            cm.setSaturation(0);
        } else {
            cm.setSaturation(1);
        }
        mPaint.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer is composited through mPaint on restore, so the filter applies to everything
        // drawn between saveLayer and restore.
        canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    public void setGray(boolean gray) {
        // The new filter is used on the next draw pass of this view.
        isGray = gray;
        initGray();
    }
}
