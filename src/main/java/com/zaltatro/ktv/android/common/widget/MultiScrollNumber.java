package com.zaltatro.ktv.android.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.TextView;

/**
 * 滚动数字：setNumber(from, to) 从 from 一格一格滚到 to，每格停 postDelayMs 毫秒
 */
public class MultiScrollNumber extends TextView {
    private int postDelayMs = 50;
    private Interpolator interpolator;
    private ValueAnimator animator;

    public MultiScrollNumber(Context context) {
        this(context, null);
    }

    public MultiScrollNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 每滚一格的间隔（毫秒） */
    public void setPostDeplyScrollRunnableTime(int time) {
        this.postDelayMs = Math.max(0, time);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        if (animator != null && interpolator != null) {
            animator.setInterpolator(interpolator);
        }
    }

    public void setNumber(int from, int to) {
        if (animator != null) {
            animator.cancel();
        }
        setText(String.valueOf(from));
        if (from == to) {
            return;
        }
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration((long) Math.abs(to - from) * postDelayMs);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
