package com.zaltatro.ktv.android.song.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 正在播放/演唱时跳动的声波条：四根竖条高度随时间起伏。start开始跳动，pause停在当前高度，
 * stop停下并回到静止高度。startWave/startAnimation与start相同，stopWave/stopAnimation与stop相同。
 */
public class KtvWaveView extends View {

    private static final int BAR_COUNT = 4;
    private static final long FRAME_DELAY = 60;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long elapsed;
    private long lastFrameTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = System.currentTimeMillis();
            elapsed += now - lastFrameTime;
            lastFrameTime = now;
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public KtvWaveView(Context context) {
        this(context, null);
    }

    public KtvWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xff00a9ff);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        lastFrameTime = System.currentTimeMillis();
        removeCallbacks(frame);
        post(frame);
    }

    public void pause() {
        running = false;
        removeCallbacks(frame);
    }

    public void stop() {
        pause();
        elapsed = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(frame);
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float slot = w / (float) BAR_COUNT;
        float barWidth = slot * 0.6f;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Each bar follows its own phase of a sine; at rest all bars are a third high.
            double phase = elapsed / 200.0 + i * 1.3;
            float level = elapsed == 0 ? 0.33f : (float) (0.2 + 0.8 * Math.abs(Math.sin(phase)));
            float left = getPaddingLeft() + i * slot + (slot - barWidth) / 2;
            float top = getPaddingTop() + h * (1 - level);
            canvas.drawRect(left, top, left + barWidth, getPaddingTop() + h, paint);
        }
    }
}
