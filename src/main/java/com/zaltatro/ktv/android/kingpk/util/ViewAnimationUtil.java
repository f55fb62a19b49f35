/*
 * Two static helpers for view animation. One builds a float ObjectAnimator on a named property,
 * and the other sets a view's X and Y scale together.
 */
package com.zaltatro.ktv.android.kingpk.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class ViewAnimationUtil {

    /**
     * 呼吸动画效果
     */
    public static ObjectAnimator createPulseAnimator(View targetView,String propertyName) {
        // Not started here; with REVERSE and INFINITE repeat it runs 1 to 0.9 and back in 500 ms
        // legs until cancelled.
        ObjectAnimator pulseAnim = ObjectAnimator.ofFloat(targetView, propertyName, 1f, 0.9f);
        pulseAnim.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnim.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnim.setDuration(500);
        return pulseAnim;
    }

    /**
     * 设置view的显示比例
     */
    public static void setViewScale(View view, float xScale, float yScale) {
        // A null view is ignored.
        if (view != null) {
            view.setScaleX(xScale);
            view.setScaleY(yScale);
        }

    }

}
