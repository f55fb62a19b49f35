package com.zaltatro.common.base.animation;

import android.view.animation.Interpolator;

/**
 * 减速插值：开始快、结束慢，f(t) = 1 - (1 - t)^2
 */
public class EaseOutInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float rest = 1f - input;
        return 1f - rest * rest;
    }
}
