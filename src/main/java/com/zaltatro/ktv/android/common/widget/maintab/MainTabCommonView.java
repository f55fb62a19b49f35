/*
 * A tab that shows its selected or unselected bitmap centred. On becoming selected it plays a 400
 * ms pop in which both scale axes shrink from 1.2 to 1 along an anticipate-overshoot curve.
 * Deselecting cancels that pop and redraws with the other bitmap.
 */
package com.zaltatro.ktv.android.common.widget.maintab;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AnticipateOvershootInterpolator;

public class MainTabCommonView extends AbsMainTabView {
    private AnimatorSet mAnimatorSet;

    public MainTabCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MainTabCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainTabCommonView(Context context) {
        super(context);
        init();
    }

    private void init(){
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(this, "ScaleX", new float[] { 1.2f, 1f });
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(this, "ScaleY", new float[] { 1.2f, 1f });


        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(objectAnimatorX).with(objectAnimatorY);
        mAnimatorSet.setDuration(400);
        mAnimatorSet.setInterpolator(new AnticipateOvershootInterpolator());
    }

    @Override
    public void setSelect(boolean isSelect) {
        // Repeated calls with the same value return early, so the pop is not restarted.
        if (this.isSelect == isSelect) {
            return;
        }

        super.setSelect(isSelect);
        if (this.isSelect) {
            startAnimator();
        } else {
            abortAnimation();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setBitmapInfo must already have loaded both bitmaps.
        if (isSelect) {
            drawBitmapInViewCenter(canvas, mSelectedTabBitmap);
        }else{
            drawBitmapInViewCenter(canvas, mUnSelectedTabBitmap);
        }
    }

    private void abortAnimation() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
            // A cancelled pop can stop mid-scale, so scale is forced back to 1; when nothing is
            // running the scale is left alone.
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    private void startAnimator() {
        // Cancelling first lets a new selection restart the pop from 1.2.
        abortAnimation();
        invalidate();
        mAnimatorSet.start();
    }
}
