package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带投影的图片（歌曲封面等）：shadowColor 不为 0 时在图片下方画一道该颜色的投影，为 0 时不画。
 */
public class KGShadowImageView extends ImageView {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int shadowColor;

    public KGShadowImageView(Context context) {
        super(context);
    }

    public KGShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGShadowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShadowColor(int color) {
        if (shadowColor != color) {
            shadowColor = color;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shadowColor != 0 && getWidth() > 0 && getHeight() > 0) {
            float radius = getResources().getDisplayMetrics().density * 3;
            shadowPaint.setColor(shadowColor);
            shadowPaint.setShadowLayer(radius, 0, radius / 2, shadowColor);
            canvas.drawRect(radius, radius, getWidth() - radius, getHeight() - radius, shadowPaint);
        }
        super.onDraw(canvas);
    }
}
