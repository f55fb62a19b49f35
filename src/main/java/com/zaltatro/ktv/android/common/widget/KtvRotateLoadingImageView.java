/*
 * Icon button that spins without end at constant speed, one full turn every 5 seconds, while
 * rotation is requested and the view is actually on screen. isRotating records the request made
 * through startAnim and stopAnim. onVisibilityChanged starts or cancels the animator to match both
 * that flag and the current visibility. Detaching calls stopAnim, which clears the flag, so after
 * the view is attached again it stays still until startAnim is called.
 */
package com.zaltatro.ktv.android.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zaltatro.common.skinpro.widget.SkinBasicIconBtn;

/**
 * 有动画自转的动画
 * 可手动通过 startAnim() 和 stopAnim() 来控制，detach 的时候会 cancel 动画。
 * 
 * 注意：
 * 只有在利用startAnim()方法开启动画后，才会在窗口隐藏后再展示时重启动画
 */

public class KtvRotateLoadingImageView extends SkinBasicIconBtn {
    private static final String LOG_TAG = KtvRotateLoadingImageView.class.getSimpleName();

    ObjectAnimator animator;
    private boolean isRotating = false;

    public KtvRotateLoadingImageView(Context context) {
        super(context);
        init();
    }

    public KtvRotateLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KtvRotateLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    public void startAnim() {
        // If the view is not visible now, only the flag is set, and the spin begins when
        // onVisibilityChanged later reports that it is shown.
        if (animator != null && getVisibility() == View.VISIBLE) {
            animator.start();
        }
        isRotating = true;
    }

    public void stopAnim() {
        if (animator != null){
            animator.cancel();
        }
        isRotating = false;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility passed in belongs to changedView, which may be an ancestor, so the view's
        // own visibility and isShown are checked as well.
        boolean isVisible = visibility == View.VISIBLE && getVisibility() == View.VISIBLE;
        isVisible = isVisible && isShown();
        if (isVisible && isRotating && animator != null) {
            animator.start();
        } else if (animator != null){
            // Cancelling leaves the view at the angle it had reached; a later start spins again
            // from 0.
            animator.cancel();
        }
    }

    private void init() {
        // The "rotation" property maps to setRotation, in degrees.
        animator = ObjectAnimator.ofFloat(this, "rotation", 0.0f, 360.0f);
        animator.setDuration(5000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setStartDelay(0);
        animator.setInterpolator(new LinearInterpolator());
    }
}
