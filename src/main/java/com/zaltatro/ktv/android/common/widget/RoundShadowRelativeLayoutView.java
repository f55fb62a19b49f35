package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout with a rounded coloured outline ("shadow") drawn around its content:
 * {@link #setShadow(int, int)} sets its colour and width in px (0 draws none).
 */
public class RoundShadowRelativeLayoutView extends RelativeLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int shadowWidth;

    public RoundShadowRelativeLayoutView(Context context) {
        this(context, null);
    }

    public RoundShadowRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowPaint.setStyle(Paint.Style.STROKE);
        setWillNotDraw(false);
    }

    public void setShadow(int color, int width) {
        shadowPaint.setColor(color);
        shadowWidth = Math.max(width, 0);
        shadowPaint.setStrokeWidth(shadowWidth);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowWidth <= 0) {
            return;
        }
        float half = shadowWidth / 2f;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        canvas.drawRoundRect(bounds, radius, radius, shadowPaint);
    }
}
