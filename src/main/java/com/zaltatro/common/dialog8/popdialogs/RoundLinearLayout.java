package com.zaltatro.common.dialog8.popdialogs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltatro.common.utils.DeviceUtils;

/**
 * 圆角的LinearLayout：内容按getCornerRadius给的半径裁成圆角。
 */
public class RoundLinearLayout extends LinearLayout {

    private static final int DEFAULT_RADIUS_DP = 5;

    private final Path clipPath = new Path();
    private final float cornerRadius;

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cornerRadius = getCornerRadius(context, DEFAULT_RADIUS_DP);
    }

    /** 圆角半径（像素），radius为dp */
    protected float getCornerRadius(Context context, int radius) {
        return DeviceUtils.dip2px(context, radius);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
