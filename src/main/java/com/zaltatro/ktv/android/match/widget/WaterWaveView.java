/*
 * Draws a single expanding ring from the view centre. startRipple records the start and end
 * radius, the alpha range and the start time in a particle. Each onDraw computes the ring from the
 * time since the start and invalidates again until the 500 ms run ends; the particle is then
 * cleared so that a new ripple may start.
 */
package com.zaltatro.ktv.android.match.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.match.widget.a.ExplosionParticle;

/**
 * 说明: 水波view
 * 
 */

public class WaterWaveView extends View {

    private Paint paint;

    private ExplosionParticle ripple;

    private float strokeWidth;

    // 初始半径
    private float startRadius;

    // 是否正在执行
    private boolean running;
    
    private int startOffset;

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaterWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        running = false;

        // Converts the sizes from dp to pixels, so the ring looks the same at any screen density.
        startRadius = CommonUtils.dpToPx(getContext(), 3f);
        strokeWidth = CommonUtils.dpToPx(getContext(), 2f);
        
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ffc000"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }
    
    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    /**
     * Start running the ripple animation.
     * 
     * Ripples will start from the center of this view.
     */
    public void startRipple() {
        // While a ripple runs, further calls are ignored rather than restarting it.
        if (running) {
            return;
        }
        running = true;

        ripple = new ExplosionParticle();

        ripple.startRadius = startRadius;

        // The width is read when the ripple starts, so a call before layout gives an end radius of
        // 0.
        ripple.endRadius = (getWidth() / 2.0f);

        ripple.startAlpha = 255;
        ripple.endAlpha = 30;

        // startOffset delays the ripple; until then progress clamps to 0, and the ring stays at
        // its start radius and full alpha.
        ripple.startTime = AnimationUtils.currentAnimationTimeMillis() + startOffset;
        

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw ripple
        drawRipple(canvas);
    }

    private void drawRipple(Canvas canvas) {
        if (ripple == null) {
            return;
        }
        // Elapsed milliseconds divided by 500 gives the linear progress of a 500 ms animation.
        float offset = ((getDrawingTime() - ripple.startTime) * 1.0f) / 500;
        if (offset < 0) {
            offset = 0;
        }
        if (offset > 1) {
            offset = 1;
        }
        float progress = interpolator.getInterpolation(offset);
        final int alpha = (int) (ripple.startAlpha + (ripple.endAlpha - ripple.startAlpha) * progress);
        paint.setAlpha(alpha);

        float radius = ripple.startRadius + (ripple.endRadius - ripple.startRadius) * progress;

        // Subtracting the stroke width keeps the ring inside the view when it reaches its end
        // radius of half the width.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - strokeWidth, paint);

        if (progress < 1) {
            invalidate();
        } else {
            running = false;
            ripple = null;
            // Redraws once more after clearing the ripple so that the last ring is erased.
            invalidate();
        }
    }

    Interpolator interpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            if (t < 0) {
                return 0;
            } else if (t > 1) {
                return 1;
            } else {
                // Eases out, so 0.5 maps to 0.6 and 1 maps to 1. For a 100 px wide view with a 6
                // px start radius, at the halfway point the radius is 6 + 44 × 0.6 = 32.4 and
                // alpha is 255 − 225 × 0.6 = 120.
                return -t * t * 0.4f + t * 1.4f;
            }
        }
    };
}
