package com.zaltatro.ktv.android.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * 在子视图背后画向外扩散的水波圈（如正在麦上说话的头像）。startRippleAnimation 一直扩散到
 * stopRippleAnimation；startAnimationWithTime 只扩散给定的毫秒数。
 */
public class RippleLayout extends RelativeLayout {
    private static final int RIPPLE_COUNT = 3;
    private static final long RIPPLE_DURATION = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopRippleAnimation();
        }
    };

    public RippleLayout(Context context) {
        this(context, null, 0);
    }

    public RippleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
    }

    public void startRippleAnimation() {
        removeCallbacks(stopRunnable);
        if (isRippleAnimationRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(RIPPLE_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void startAnimationWithTime(long millis) {
        startRippleAnimation();
        postDelayed(stopRunnable, millis);
    }

    public void stopRippleAnimation() {
        removeCallbacks(stopRunnable);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0;
        invalidate();
    }

    public boolean isRippleAnimationRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (animator != null) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float maxRadius = Math.min(cx, cy);
            float minRadius = maxRadius * 0.6f;
            for (int i = 0; i < RIPPLE_COUNT; i++) {
                float p = (progress + i / (float) RIPPLE_COUNT) % 1f;
                paint.setAlpha((int) (255 * (1 - p)));
                canvas.drawCircle(cx, cy, minRadius + (maxRadius - minRadius) * p, paint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
