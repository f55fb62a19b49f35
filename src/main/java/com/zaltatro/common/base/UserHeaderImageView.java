package com.zaltatro.common.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The user's head in a menu header: shows a bitmap or a resource, turns while the login runs
 * (when the loading cycle is on), fades in on entry and keeps a badge (type, count).
 */
public class UserHeaderImageView extends ImageView {
    private boolean showLoadingCycle;
    private boolean loading;
    private boolean paused;
    private int badgeType;
    private int badgeCount;

    public UserHeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowLoadingCycle(boolean show) {
        showLoadingCycle = show;
    }

    public void setHeaderBitmap(Bitmap bitmap) {
        stopLoading();
        setImageBitmap(bitmap);
    }

    public void setHeaderResourse(int resId) {
        stopLoading();
        setImageResource(resId);
    }

    public void setBadge(int type, int count) {
        badgeType = type;
        badgeCount = count;
        invalidate();
    }

    public void startLoading() {
        loading = true;
        if (showLoadingCycle && !paused) {
            RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            turn.setDuration(1000);
            turn.setRepeatCount(Animation.INFINITE);
            turn.setInterpolator(new LinearInterpolator());
            startAnimation(turn);
        }
    }

    private void stopLoading() {
        loading = false;
        clearAnimation();
    }

    public void playEnterAnimation() {
        if (getVisibility() == View.VISIBLE && !loading) {
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(300);
            startAnimation(fade);
        }
    }

    public void pauseAnimation() {
        paused = true;
        clearAnimation();
    }

    public void resumeAnimation() {
        paused = false;
        if (loading) {
            startLoading();
        }
    }
}
