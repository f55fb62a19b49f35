/*
 * Floats tinted icons up through this layout in two timed modes, driven by runnables posted to the
 * view's own queue. In the unlimited mode started by start or startWithInterval, tickRunnable adds
 * one icon per interval until cancelRunnable calls stop after the given duration. In the limited
 * mode started by startDefault or startLimited, ticks stop after maxCount icons, and stopRunnable
 * restarts the burst after each duration, so bursts repeat until stop is called. Each icon moves
 * along points from BezierEvaluator while it fades in and out, and it is removed when its motion
 * ends.
 */
package com.zaltatro.ktv.android.kroom.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.widget.anim.BezierEvaluator;
import com.zaltatro.ktv.android.kroom.view.anim.PoolPoint;

import java.util.Random;

public class KRoomLikeAnimationView extends RelativeLayout {

    /**
     * Tints applied to the icon with PorterDuff MULTIPLY, so light areas of the drawable take the
     * color and dark areas stay dark.
     */
    public static final int[] COLORS = {
            Color.parseColor("#ff7171"),
            Color.parseColor("#fff584"),
            Color.parseColor("#84ffad"),
            Color.parseColor("#7bd3fe")
    };

    /**
     * Checked before every tick; returning false calls stop, which clears all pending runnables
     * and resets the counters.
     */
    public interface AnimationInterceptor {
        boolean canContinue();
    }

    private RelativeLayout.LayoutParams iconLayoutParams;
    private int maxCount = 3;
    private long totalDuration = 5 * 1000;
    /**
     * Delay between ticks in milliseconds, set by scheduleTicks: 600 for limited bursts, otherwise
     * the caller's value.
     */
    private long interval = 600;
    private Runnable tickRunnable;
    private Runnable stopRunnable;
    private Runnable cancelRunnable;
    private int width;
    private int height;
    /**
     * Set by scheduleTicks and cleared by stop; addLikeIcon draws nothing while it is false.
     */
    private boolean running = false;
    private boolean limited;
    /**
     * Ticks since the last scheduleTicks or stop; it is compared with maxCount only in the limited
     * mode.
     */
    private int showCount;
    private AnimationInterceptor animationInterceptor;

    public KRoomLikeAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KRoomLikeAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (animationInterceptor != null && !animationInterceptor.canContinue()) {
                    stop();
                    return;
                }
                // Counting happens before addLikeIcon, so a tick skipped because the size is still
                // zero uses up a limited slot. With maxCount 3 and interval 600, ticks run at 0,
                // 600 and 1200 ms, and the third one does not repost.
                showCount++;
                addLikeIcon();
                if (limited) {
                    if (showCount < maxCount) {
                        postDelayed(this, interval);
                    }
                } else {
                    postDelayed(this, interval);
                }
            }
        };
        // restarts the limited burst once its duration has passed
        stopRunnable = new Runnable() {
            @Override
            public void run() {
                // startLimited posts this runnable again, so the limited mode keeps cycling every
                // totalDuration until stop or startWithInterval removes it.
                startLimited(maxCount, totalDuration);
            }
        };
        cancelRunnable = new Runnable() {
            @Override
            public void run() {
                stop();
            }
        };
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Cached for addLikeIcon, which derives every path point from this size and skips ticks
        // while either value is 0.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public void start() {
        // Unlimited mode with a tick every 120 ms, cancelled at 1800 ms, which gives about 15
        // icons.
        startWithInterval(120, 1800);
    }

    public void startWithInterval(long interval, long duration) {
        limited = false;
        // Dropping the limited restart timer keeps it from switching this view back into bursts.
        removeCallbacks(stopRunnable);
        scheduleTicks(interval);
        // Reposting replaces any earlier deadline, so calling this again extends the run from now.
        removeCallbacks(cancelRunnable);
        postDelayed(cancelRunnable, duration);
    }

    public void startDefault() {
        startLimited(3, 5 * 1000);
    }

    public void startLimited(int maxCount, long duration) {
        this.maxCount = maxCount;
        this.totalDuration = duration;
        limited = true;
        // Clears a pending unlimited cancel so it cannot end the limited cycle.
        removeCallbacks(cancelRunnable);
        scheduleTicks(600);
        removeCallbacks(stopRunnable);
        postDelayed(stopRunnable, totalDuration);
    }

    public void stop() {
        removeCallbacks(tickRunnable);
        removeCallbacks(stopRunnable);
        removeCallbacks(cancelRunnable);
        running = false;
        limited = false;
        showCount = 0;
    }

    public void setAnimationInterceptor(AnimationInterceptor animationInterceptor) {
        this.animationInterceptor = animationInterceptor;
    }

    /**
     * Removing any queued tick first keeps a single tick chain when the start methods are called
     * repeatedly; the first tick runs on a later loop pass, not synchronously.
     */
    private void scheduleTicks(long interval) {
        this.interval = interval;
        removeCallbacks(tickRunnable);
        post(tickRunnable);
        running = true;
        showCount = 0;
    }

    private void addLikeIcon() {
        if (width == 0 || height == 0) {
            return;
        }
        if (!running) {
            return;
        }
        final ImageView like = new ImageView(getContext());
        like.setImageResource(R.drawable.ktv_kroom_like_animation_icon);
        like.setColorFilter(COLORS[randomBetween(0, COLORS.length - 1)], PorterDuff.Mode.MULTIPLY);
        like.setAlpha(0f);
        // One LayoutParams instance is shared by every icon; it places the icon at bottom center
        // until setX and setY move it.
        if (iconLayoutParams == null) {
            iconLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
            iconLayoutParams.addRule(CENTER_HORIZONTAL);
        }
        addView(like, iconLayoutParams);
        // Points come from a pool and go back in onAnimationEnd. For a 500 by 1000 view, start
        // gets x 100 to 399 and y 200 to 799, end is (250, 1000), and control sits on the top edge
        // with x 166 to 332.
        final PoolPoint start = PoolPoint.obtain();
        start.set(randomBetween(width / 5, width * 4 / 5),
                randomBetween(height / 5, height * 4 / 5));
        final PoolPoint end = PoolPoint.obtain();
        end.set(width / 2, height);
        final PoolPoint control = PoolPoint.obtain();
        control.set(randomBetween(width * 2 / 6, width * 4 / 6), 0);

        final ValueAnimator bezier = ValueAnimator.ofObject(new BezierEvaluator(start), end, control);
        bezier.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point point = (Point) animation.getAnimatedValue();
                like.setX(point.x);
                like.setY(point.y);
            }
        });
        bezier.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeView(like);
                start.recycle();
                end.recycle();
                control.recycle();
            }
        });

        // Five evenly spaced keyframes over 1400 ms: fade in during the first 350 ms, full opacity
        // until 1050 ms, then fade out over the last 350 ms.
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(like, "alpha", 0f, 1.0f, 1.0f, 1.0f, 0f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(bezier, alpha);
        set.setDuration(1400);
        set.start();

    }

    private int randomBetween(int min, int max) {
        // Returns a value from min inclusive to max exclusive; for example randomBetween(100, 400)
        // gives 100 to 399.
        return new Random().nextInt(max - min) + min;
    }

}
