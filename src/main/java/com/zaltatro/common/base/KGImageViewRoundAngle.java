package com.zaltatro.common.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆角图片：按宽度的1/10圆角裁剪绘制
 */
public class KGImageViewRoundAngle extends KGImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public KGImageViewRoundAngle(Context context) {
        super(context);
    }

    public KGImageViewRoundAngle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGImageViewRoundAngle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getWidth() / 10f;
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
