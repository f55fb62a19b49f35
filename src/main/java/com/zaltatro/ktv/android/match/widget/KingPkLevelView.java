package com.zaltatro.ktv.android.match.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * 段位进度环：进度按百分比（0 到 100）画在环上，可以动画涨到某个百分比
 */
public class KingPkLevelView extends DougePointProcessView {
    private int process;
    private ValueAnimator animator;

    public KingPkLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** 直接设到 percent */
    public void setProcess(int percent) {
        if (animator != null) {
            animator.cancel();
        }
        process = percent;
        setProgress(percent / 100f);
    }

    /** 在 duration 毫秒内从当前进度涨到 percent，结束时告诉 listener */
    public void startAnimation(int percent, long duration, Animator.AnimatorListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(process, percent);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                process = (Integer) animation.getAnimatedValue();
                setProgress(process / 100f);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
