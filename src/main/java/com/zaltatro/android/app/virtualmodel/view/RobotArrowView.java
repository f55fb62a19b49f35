/*
 * Draws a translucent black triangle with rounded corners, used as the pointer of a tip bubble.
 */
package com.zaltatro.android.app.virtualmodel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.utils.DeviceUtils;

/**
 * 提示气泡的箭头, 背景是半透明黑色
 */
public class RobotArrowView extends View {
    private Paint paint = null;

    public RobotArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public RobotArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // Clears the will-not-draw flag so that onDraw runs for this view.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int pathRaduis = DeviceUtils.dip2px(5.0F);

        // The paint is built on the first draw and reused for later frames.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(0xD8000000);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setAntiAlias(true);
            CornerPathEffect effect = new CornerPathEffect(pathRaduis);
            paint.setPathEffect(effect);
        }

        Path path = new Path();
        // Vertices are (w,0), (-r,0) and (-r,h), with r the 5 dp corner radius, so the left side
        // sits r pixels outside the view's left edge.
        path.moveTo(canvas.getWidth(), 0);
        path.lineTo(-pathRaduis, 0);
        path.lineTo(-pathRaduis, canvas.getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
