package com.zaltatro.ktv.android.common.widget.songpoint.affect.interpolator;

import android.view.animation.Interpolator;

/**
 * 抛物线插值：与线性移动的另一轴合起来，使轨迹成一条抛物线（t 平方，先慢后快）
 */
public class ParabolaInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return input * input;
    }
}
