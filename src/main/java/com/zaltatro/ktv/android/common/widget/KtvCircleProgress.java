package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环倒计时：play 之后圆环在给定时长里从满走到空，每隔 interval 毫秒重画一次
 */
public class KtvCircleProgress extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private long startTime;
    private long duration;
    private long interval;
    private boolean playing;
    /** setMainProgress 给的进度 0..100，-1 表示没有（按 play 的倒计时画） */
    private int mainProgress = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            invalidate();
            if (SystemClock.elapsedRealtime() - startTime < duration) {
                postDelayed(this, interval);
            } else {
                playing = false;
            }
        }
    };

    public KtvCircleProgress(Context context) {
        this(context, null);
    }

    public KtvCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#33ffffff"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.parseColor("#ffbc2c"));
    }

    /** 在 durationMillis 毫秒里走完，每 intervalMillis 毫秒重画 */
    public void play(long durationMillis, long intervalMillis) {
        removeCallbacks(tick);
        mainProgress = -1;
        startTime = SystemClock.elapsedRealtime();
        duration = Math.max(1, durationMillis);
        interval = Math.max(1, intervalMillis);
        playing = true;
        post(tick);
    }

    public void canclePlay() {
        playing = false;
        removeCallbacks(tick);
        invalidate();
    }

    /** 直接画出进度（百分比 0..100），停下倒计时 */
    public void setMainProgress(int progress) {
        playing = false;
        removeCallbacks(tick);
        mainProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** 还剩的比例，1 为满 */
    private float remaining() {
        if (!playing) {
            return mainProgress < 0 ? 0f : mainProgress / 100f;
        }
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        return Math.max(0f, 1f - elapsed / (float) duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = trackPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        canvas.drawArc(bounds, -90, 360 * remaining(), false, progressPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        canclePlay();
    }
}
