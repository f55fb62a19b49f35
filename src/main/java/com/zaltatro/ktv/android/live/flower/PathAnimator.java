package com.zaltatro.ktv.android.live.flower;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.ViewGroup;

/**
 * 沿 createPath 的曲线飘动并由不透明渐隐，结束后把图标从容器里移除。
 */
public class PathAnimator extends AbstractPathAnimator {

    public PathAnimator(Config config) {
        super(config);
    }

    @Override
    public void start(final View child, final ViewGroup parent, int offset) {
        parent.addView(child, new ViewGroup.LayoutParams(config.heartWidth, config.heartHeight));
        Path path = createPath(parent, offset);
        final PathMeasure measure = new PathMeasure(path, false);
        final float[] pos = new float[2];
        ValueAnimator move = ValueAnimator.ofFloat(0, measure.getLength());
        move.setDuration(config.animDuration);
        move.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                measure.getPosTan((Float) animation.getAnimatedValue(), pos, null);
                child.setX(pos[0]);
                child.setY(pos[1]);
            }
        });
        move.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(child);
            }
        });
        ObjectAnimator fade = ObjectAnimator.ofFloat(child, "alpha", 1f, 0f);
        fade.setDuration(config.animDuration);
        move.start();
        fade.start();
    }
}
