package com.zaltatro.android.app.common.comment.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaltatro.common.utils.DeviceUtils;

/**
 * 圆角的FrameLayout（评论输入区的底）：背景和内容都裁成圆角。
 */
public class CommonClipCornerFrameLayout extends FrameLayout {

    private static final float CORNER_RADIUS_DP = 5f;

    private final Path clipPath = new Path();
    private final float cornerRadius;

    public CommonClipCornerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonClipCornerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cornerRadius = DeviceUtils.dip2px(context, CORNER_RADIUS_DP);
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
