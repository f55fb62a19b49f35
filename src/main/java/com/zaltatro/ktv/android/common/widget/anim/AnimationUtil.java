/*
 * Static helpers that build or start Android view animations: legacy Animation objects for fading,
 * a horizontal shake and a rotation shake, and Animator objects for a curved fly of a trace view,
 * an endless scale pulse, a layout-height change and a horizontal slide. Methods named get or
 * create only configure and return the animation, so the caller must start it; the others start it
 * on the view themselves.
 */
package com.zaltatro.ktv.android.common.widget.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具类
 */

public class AnimationUtil {

    public interface MusicAnimationListener {
        void onAnimationEnd();
    }

    /**
     * The animation plays repeatCount + 1 times in total; with Animation.REVERSE as repeatMode,
     * alternate runs fade back from toAlpha to fromAlpha.
     */
    public static Animation getAlphaAnimation(float fromAlpha, float toAlpha, int repeatCount, int repeatMode, long duration) {
        Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setRepeatCount(repeatCount);
        animation.setRepeatMode(repeatMode);
        animation.setDuration(duration);
        return animation;
    }

    public static Animation getShakeAnimation(int count,int during){
        // CycleInterpolator maps progress to sin(2π·count·t), which swings between -1 and 1, so
        // the view moves between -10 and +10 pixels on X; count 3 with during 600 gives three full
        // swings of 200 ms each.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(count));
        translateAnimation.setDuration(during);
        return translateAnimation;
    }

    public static void shakeViewAnimation(View view, int count, int during) {
        if (view == null) {
            return;
        }
        view.startAnimation(getShakeAnimation(count, during));
    }

    public static void rotateShakeViewAnimation(View view, int count, int during) {
        if (view == null) {
            return;
        }
        // The rotation itself comes from RotateAngleAnimation; here it gets linear timing and
        // setRepeatCount(count), so it runs count + 1 times of during milliseconds each.
        Animation rotateAnimation = new RotateAngleAnimation();
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(count);
        rotateAnimation.setDuration(during);
        view.startAnimation(rotateAnimation);
    }

    public static void addSongAnimation(View obj, View to, final View traceView, int topBarHeight) {
        if (obj == null || to == null || traceView == null) return;
        // 起点坐标
        int[] startPoint = new int[2];
        obj.getLocationOnScreen(startPoint);
        Point p0 = new Point(startPoint[0], startPoint[1] + topBarHeight);
        // 终点坐标
        int[] endPoint = new int[2];
        to.getLocationOnScreen(endPoint);
        // Both endpoints are screen coordinates shifted down by topBarHeight, the end aiming at
        // the target's horizontal centre one third down: a target at (400, 1000) sized 120×90 with
        // topBarHeight 0 gives p2 = (460, 1030), and a start of (100, 300) then gives p1 = (180,
        // 930).
        Point p2 = new Point(endPoint[0] + to.getWidth() / 2, endPoint[1] + to.getHeight() / 3
                + topBarHeight);
        // 控制点坐标
        Point p1 = new Point((p0.x + p2.x) / 2 - 100, p2.y - 100);

        // The evaluator is built from p1 and interpolates from p0 to p2 over one second; each
        // frame's Point is written to traceView.
        final ValueAnimator bezierAnim = ValueAnimator.ofObject(new BezierEvaluator(p1), p0, p2).setDuration(1000);

        bezierAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point point = (Point) animation.getAnimatedValue();
                traceView.setX(point.x);
                traceView.setY(point.y);
            }
        });
        // traceView is visible only while the animation runs and becomes GONE at its end, taking
        // no layout space afterwards.
        bezierAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                traceView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                traceView.setVisibility(View.GONE);
            }
        });
        bezierAnim.start();
    }

    /**
     * setDuration on the set applies to each child, so one 1.0→1.1→1.0 pulse lasts duration ms;
     * since both children repeat forever, the set never ends by itself and the caller must cancel
     * it.
     */
    public static AnimatorSet getBreathingEffectAnimation(View mView, long duration) {
        ObjectAnimator oax = ObjectAnimator.ofFloat(mView, "scaleX", 1.0f, 1.1f, 1.0f);
        ObjectAnimator oay = ObjectAnimator.ofFloat(mView, "scaleY", 1.0f, 1.1f, 1.0f);
        oax.setRepeatCount(ObjectAnimator.INFINITE);
        oay.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet breathingEffectAnimation = new AnimatorSet();
        breathingEffectAnimation.playTogether(oax, oay);
        breathingEffectAnimation.setDuration(duration);
        breathingEffectAnimation.setInterpolator(new LinearInterpolator());
        return breathingEffectAnimation;
    }

    public static void changeHeightWithAnimation(View view, int replaceHeight, long duration,
                                                 Animator.AnimatorListener listener) {
        ValueAnimator valueAnimator = getHeightWithAnimation(view, replaceHeight, duration,
                listener);
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }

    public static ValueAnimator getHeightWithAnimation(final View view, int replaceHeight,
                                                       long duration, Animator.AnimatorListener animatorListener) {
        if (view == null) return null;
        int mEndHeightValue = replaceHeight;
        // The start value is what the layout params hold, not the measured height; each frame
        // writes the animated int back and calls requestLayout so the parent lays the view out
        // again.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getLayoutParams().height,
                mEndHeightValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.getLayoutParams().height = (int) valueAnimator.getAnimatedValue();
                view.requestLayout();
            }
        });
        if (animatorListener != null) valueAnimator.addListener(animatorListener);
        valueAnimator.setDuration(duration);
        return valueAnimator;
    }

    public static ObjectAnimator createFlyFromLtoR(View view, float startValue, float endValue, int duration, long delayDuration) {
        // translationX is an offset from the view's laid-out position, so both values are relative
        // to it; the delay counts from start().
        ObjectAnimator flyFromLtoRAnim = ObjectAnimator.ofFloat(view, "translationX", startValue, endValue);
        flyFromLtoRAnim.setStartDelay(delayDuration);
        flyFromLtoRAnim.setDuration(duration);
        return flyFromLtoRAnim;
    }

}
