/*
 * Draws a row of small white dots that bounce in a wave while a repeating animation runs.
 * startPulse drives progress from 0 to 100 every 900 ms. On each frame, calcFillPercent maps
 * progress into each dot's own window, staggered by index, and drawCircleAt turns that into a rise
 * and fall. onMeasure sets the width to fit circleNum dots exactly.
 */
package com.zaltatro.ktv.android.kingpk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.utils.CommonUtils;

/**
 * @Description: repeat 'douge' animation to infinitely
 */

public class KtvDougeCircleView extends View {
    private Paint paint;
    private float circleRadius;
    private int circleGap;
    private int circleNum;
    private int circleColor;
    private int progress;
    private ValueAnimator pulseAnimator;

    public KtvDougeCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvDougeCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        circleRadius = CommonUtils.dip2px(getContext(), 3);
        circleGap = CommonUtils.dip2px(getContext(), 5);
        circleColor = Color.WHITE;
        circleNum = 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < circleNum; i++) {
            drawCircleAt(canvas, i);
        }
    }

    /**
     * The dot rests on the bottom edge at y1 and reaches the top at per 50, since y2 is the full
     * travel height; per 25 lifts it halfway, and it falls back as per goes on to 100.
     */
    private void drawCircleAt(Canvas canvas, int index) {
        paint.setColor(circleColor);
        float y1 = getHeight() - circleRadius;
        float y2 = getHeight() - circleRadius * 2;
        float x, y;
        x = index * (circleRadius * 2 + circleGap);
        int per = calcFillPercent(index);
        y = y1 - (y2 * (per > 50 ? 100 - per : per)) / 50;
        canvas.drawCircle(x + circleRadius, y, circleRadius, paint);
    }

    public void setCircleNum(int num) {
        if (circleNum != num) {
            circleNum = num;
            requestLayout();
        }
    }

    /**
     * Each dot's window is four base steps long and starts one base later than the previous dot's.
     * With five dots, base is 100 / 8 = 12, so dot 2 runs from progress 24 to 72; at progress 48
     * it gives (48 - 24) * 100 / 48 = 50, its peak. It gives 0 before its window and 100 after it,
     * and both draw the dot resting.
     */
    private int calcFillPercent(int index) {
        int base = 100 / (circleNum - 1 + 4);
        int total = base * 4;
        int start = base * index;
        int end = start + total;
        int realPercent = progress >= end ? 100 : 0;
        if (progress > start && progress < end) {
            realPercent = (progress - start) * 100 / total;
        }
        return realPercent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (circleNum > 0) {
            // Width is forced to fit the dots: five dots of radius 3 dp with 5 dp gaps need 30 +
            // 20 = 50 dp.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (circleRadius * 2 * circleNum + circleGap * (circleNum - 1)), MeasureSpec.EXACTLY);
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void startPulse() {
        // Restarting replaces any running pulse, so only one animator updates progress.
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.removeAllUpdateListeners();
            pulseAnimator.cancel();
        }
        pulseAnimator = ValueAnimator.ofInt(0, 100);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setDuration(900);
        pulseAnimator.start();
    }

    public void stopPulse() {
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.removeAllUpdateListeners();
            pulseAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the infinite animator when the view leaves the window.
        stopPulse();
    }
}
