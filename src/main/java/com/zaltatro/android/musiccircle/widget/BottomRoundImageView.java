package com.zaltatro.android.musiccircle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 下面两个角是圆角的图片 (动态页头部的封面)
 */
public class BottomRoundImageView extends ImageView {

    private final Path clipPath = new Path();
    private final float radius;

    public BottomRoundImageView(Context context) {
        this(context, null);
    }

    public BottomRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 12 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                new float[]{0, 0, 0, 0, radius, radius, radius, radius}, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
