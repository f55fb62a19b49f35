/*
 * Draws a short shine effect: a star over a gradient band slides in from the left, then one line
 * sweeps across near the top and another near the bottom. start runs a 1200 ms ease-in-out
 * ValueAnimator from 0 to 1, stores each value in progress and redraws; onDraw maps that single
 * progress to each layer's own time window. reset, and detaching from the window, cancel the
 * animator and set progress back to 0. The three bitmaps are decoded once in the constructor and
 * scaled into a shared rect when drawn.
 */
package com.zaltatro.ktv.android.live.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.CommonUtils;

public class NoticeAnimateView extends View {

    private Bitmap starBitmap;
    private Bitmap linearBitmap;
    private Bitmap lineBitmap;
    private RectF rect;
    private Paint paint;
    private float progress;
    /**
     * Gap of 3dp, in pixels, kept above and below the star band and the lines.
     */
    private int verticalMargin;
    private ValueAnimator animator;
    private boolean animating;

    public NoticeAnimateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        verticalMargin = CommonUtils.dpToPx(KGCommonApplication.getContext(),3);

        loadBitmaps();
    }

    private void loadBitmaps() {
        starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ktv_gift_notice_star);
        linearBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ktv_gift_notice_linear);
        lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ktv_gift_notice_line);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        animating = false;
        progress = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Covers a draw that happens before onMeasure has created the rect.
        if(rect==null) {
            rect = new RectF();
        }
        drawStar(canvas);
        drawTopLine(canvas);
        drawBottomLine(canvas);
    }

    private void drawStar(Canvas canvas) {
        // The star uses the first 40% of progress: the factor is three times progress, so the star
        // reaches its resting place at progress 1/3 and is no longer drawn once the factor passes
        // 1.2, after progress 0.4.
        float offsetFactor = progress*3;
        if(offsetFactor<0) {
            offsetFactor=0;
        }
        if(offsetFactor>1.2f) {
            return;
        }
        if(offsetFactor>1) {
            offsetFactor=1;
        }
        canvas.save();
        rect.set(0, verticalMargin, getWidth(), getHeight()-verticalMargin);
        // The shift runs from minus two thirds of the width to zero: with width 300 and factor 0.5
        // it is 100 minus 200, so the band is drawn 100 px to the left.
        canvas.translate(offsetFactor * getWidth() *2/3- getWidth()*2/3,0);
        canvas.drawBitmap(linearBitmap, null, rect, paint);
        canvas.drawBitmap(starBitmap, null, rect, paint);
        canvas.restore();
    }

    private void drawTopLine(Canvas canvas) {
        // The top line starts at progress 1/3 and reaches the right edge at progress 1; at
        // progress 0.6 the factor is 0.4, so with width 300 the line is drawn 120 px from the
        // left.
        float offsetFactor = progress*1.5f-0.5f;
        if(offsetFactor<0) {
            return;
        }

        if(offsetFactor>1) {
            offsetFactor=1;
        }

        rect.set(0, verticalMargin, lineBitmap.getWidth(), verticalMargin+ lineBitmap.getHeight());
        canvas.save();
        // Raised by a third of the line's height using integer division, so a 9 px line moves up 3
        // px.
        canvas.translate(getWidth()*offsetFactor,-lineBitmap.getHeight()/3);
        canvas.drawBitmap(lineBitmap, null, rect, paint);
        canvas.restore();
    }

    private void drawBottomLine(Canvas canvas) {
        // The bottom line starts halfway through and also reaches the right edge at progress 1.
        float offsetFactor = progress*2-1;
        if(offsetFactor<0) {
            return;
        }

        if(offsetFactor>1) {
            offsetFactor=1;
        }

        rect.set(0, 0, lineBitmap.getWidth(), lineBitmap.getHeight());
        canvas.save();
        // Puts the line's top at the bottom margin minus its height, then lowers it by a third of
        // its height, mirroring the top line's offset.
        canvas.translate(getWidth()*offsetFactor, getHeight()-verticalMargin-lineBitmap.getHeight()+lineBitmap.getHeight()/3);
        canvas.drawBitmap(lineBitmap, null, rect, paint);
        canvas.restore();
    }

    public void reset() {
        // With progress back at 0 the lines are not drawn, while the star is drawn at its start
        // offset.
        if(animator!=null&&animator.isRunning()) {
            animator.cancel();
        }
        progress=0;
        animating = false;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }

    public void start() {
        // Restarting cancels the running animator so only one animator drives progress.
        if(animator!=null&&animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0,1);
        animator.setDuration(1200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag read by isAnimating is cleared on both end and cancel.
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The rect is rebuilt at measure time; each draw method sets its bounds again before use.
        rect = new RectF(0,0,getWidth(), getHeight());
    }

    public boolean isAnimating() {
        return animating;
    }
}
