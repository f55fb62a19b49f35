/*
 * Draws a white rounded-rectangle outline that grows outward and fades, as a repeating ripple, at
 * most once per day. startWaveAnimation checks PlaybackSettings, then drives strokeWidth and paint
 * alpha from a ValueAnimator and redraws on each frame. When the animation ends normally, the view
 * is hidden and the show time is saved. stopWaveAnimation, also called on detach, hides the view
 * and discards the animator without saving the time.
 */
package com.zaltatro.android.app.player.shortvideo.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.settings.PlaybackSettings;
import com.zaltatro.common.utils.DeviceUtils;

import java.util.concurrent.TimeUnit;

/**
 * 圆角水波纹
 */
public class SvTopWaveView extends View {

    private Paint paint;
    private ValueAnimator animator;
    private float strokeWidth = 0f;
    private float alpha;
    /**
     * 255 × 0.7 = 178.5, the starting alpha; 178 below is that value truncated.
     */
    final float maxAlpha = 255 * 0.7f;
    int maxStrokeWidth = DeviceUtils.dip2px(3);


    int cornerRadius = DeviceUtils.dip2px(6.5f);
    private final int startX = 0;
    private final int startY = 0;
    private final int width = DeviceUtils.dip2px(47);
    private final int height = DeviceUtils.dip2px(18.5f);
    private RectF bounds = new RectF(startX, startY, startX + width, startY + height);


    public SvTopWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvTopWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rectangle is grown by strokeWidth on each side and stroked at twice that width. A
        // stroke is centred on its edge, so its inner side lands exactly on the base 47 × 18.5 dp
        // box and the ring extends 2 × strokeWidth outward, up to 6 dp at the 3 dp maximum.
        bounds.left = startX - strokeWidth;
        bounds.top = startY - strokeWidth;
        bounds.right = startX + width + strokeWidth;
        bounds.bottom = startY + height + strokeWidth;
        paint.setStrokeWidth(strokeWidth * 2f);

        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    public void startWaveAnimation() {
        //已播放过 或者 一天只展示一次
        if (PlaybackSettings.getInstance().hasShownTopWave() || Math.abs(System.currentTimeMillis() - PlaybackSettings.getInstance().getTopWaveLastShowTime()) < TimeUnit.DAYS.toMillis(1)) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        paint.setAlpha(178);
        strokeWidth = 0;
        setVisibility(View.VISIBLE);
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1500);
        // A repeat count of 10 means 11 runs of 1500 ms, about 16.5 s after the 300 ms start
        // delay.
        animator.setRepeatCount(10);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // This simplifies to fraction × maxStrokeWidth, growing from 0 to 3 dp while alpha
                // drops from 178.5 to 0; for example, at fraction 0.5 the stroke is 1.5 dp and
                // alpha is about 89.
                strokeWidth = maxStrokeWidth - (1 - fraction) * maxStrokeWidth;
                alpha = maxAlpha - fraction * maxAlpha;
                paint.setAlpha((int) alpha);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
                // The show time is saved here, and the one-day gate in startWaveAnimation reads
                // it.
                PlaybackSettings.getInstance().setTopWaveLastShowTime(System.currentTimeMillis());
            }
        });
        animator.setStartDelay(300);
        animator.start();
    }

    public void stopWaveAnimation() {
        // Nothing is done when the view is not visible, so an animator still in its start delay
        // while the view is hidden is left running.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            this.clearAnimation();
            if (animator != null) {
                // Listeners are removed before cancel because cancel triggers onAnimationEnd;
                // stopping early therefore neither saves the show time nor sets visibility again.
                animator.removeAllUpdateListeners();
                animator.removeAllListeners();
                animator.cancel();
                animator = null;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopWaveAnimation();
    }
}
