package com.zaltatro.ktv.android.common.widget.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕视图中心左右摇摆：一次动画内从 0 转到 +angle、回到 -angle 再回到 0（一个完整正弦周期）。
 */
public class RotateAngleAnimation extends Animation {

    private static final float DEFAULT_ANGLE = 15f;

    private final float angle;
    private float pivotX;
    private float pivotY;

    public RotateAngleAnimation() {
        this(DEFAULT_ANGLE);
    }

    public RotateAngleAnimation(float angle) {
        this.angle = angle;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        pivotX = width / 2f;
        pivotY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = (float) (angle * Math.sin(2 * Math.PI * interpolatedTime));
        t.getMatrix().setRotate(degrees, pivotX, pivotY);
    }
}
