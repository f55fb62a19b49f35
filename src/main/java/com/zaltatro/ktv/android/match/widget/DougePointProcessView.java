/*
 * Draws a round progress gauge behind the layout's children: a half-transparent white track arc
 * and, over it, a solid colored arc whose length follows progress. Both arcs start at 120 degrees,
 * and the track sweeps 300 degrees, which leaves a 60-degree gap at the bottom. setProgress and
 * setBgColor change state and call invalidate, and dispatchDraw repaints both arcs on every pass.
 */
package com.zaltatro.ktv.android.match.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DougePointProcessView extends RelativeLayout {
    RectF arcBounds = new RectF();
    private float progress = 0.5f;
    private int strokeWidth;
    private Paint progressPaint = new Paint();
    private Paint trackPaint = new Paint();

    public DougePointProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setAntiAlias(true);
        trackPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        // The same pixel width serves both paints, and drawProgress uses it to inset the arc
        // bounds.
        strokeWidth = dpToPx(context, 4.0f);
        progressPaint.setStrokeWidth((float) strokeWidth);
        progressPaint.setColor(Color.parseColor("#ffbc2c"));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth((float) strokeWidth);
        trackPaint.setColor(Color.parseColor("#80ffffff"));
    }

    private static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 4 dp at density 2.625 gives
        // 10.5 + 0.5 = 11 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setBgColor(int progressbarColor) {
        // -1 means "keep the current color". Because -1 is the same int as opaque white
        // (0xFFFFFFFF), white cannot be set through this method.
        if (progressbarColor != -1) {
            progressPaint.setColor(progressbarColor);
            invalidate();
        }
    }

    public void setProgress(float progress) {
        // An unchanged value skips the redraw. Progress is not clamped, so values outside 0..1
        // draw an arc shorter than zero or longer than the track.
        if (this.progress == progress) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The arcs are drawn before the children, so any child view paints over the gauge.
        drawProgress(canvas, getWidth(), getHeight());
        super.dispatchDraw(canvas);
    }

    private void drawProgress(Canvas canvas, int width, int height) {
        int sweepAngle = 300;
        int startAngle = 120;
        progressPaint.setStyle(Paint.Style.STROKE);
        // Insetting by half the stroke keeps the thick stroke inside the view. Integer division
        // drops odd pixels, so an 11 px stroke is inset by 5.
        arcBounds.left = (float) (strokeWidth / 2);
        arcBounds.top = (float) (strokeWidth / 2);
        arcBounds.right = ((float) width) - arcBounds.left;
        arcBounds.bottom = ((float) height) - arcBounds.top;
        // Android measures angles clockwise from 3 o'clock. 120 degrees is lower left, and 120 +
        // 300 = 420, which is the same as 60 degrees, lower right.
        canvas.drawArc(arcBounds,
                (float) startAngle,
                (float) sweepAngle, false, trackPaint);
        // The foreground sweep is 300 * progress, so progress 0.5 fills 150 degrees from the same
        // start point.
        canvas.drawArc(arcBounds, (float) startAngle, ((float) sweepAngle) * progress, false,
                progressPaint);
    }
}
