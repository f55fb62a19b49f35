package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 好友列表里的圆形头像：图片裁成控件里最大的内切圆。
 */
public class KGCircularImageViewWithLabel extends ImageView {

    private final Path clipPath = new Path();

    public KGCircularImageViewWithLabel(Context context) {
        super(context);
    }

    public KGCircularImageViewWithLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGCircularImageViewWithLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        clipPath.reset();
        clipPath.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
