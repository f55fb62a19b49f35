package com.zaltatro.android.app.eq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 派对播放时跳动的音浪：start 后一排竖条随时间起伏，stop 后停在最低。
 */
public class MultiRoomGuestWaveView extends View {

    private static final int BAR_COUNT = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;

    public MultiRoomGuestWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff2fa8ff);
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float barWidth = w / (BAR_COUNT * 2f);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < BAR_COUNT; i++) {
            float level = running ? (float) (0.55 + 0.45 * Math.sin(t / 150.0 + i * 0.9)) : 0.1f;
            float barHeight = h * level;
            float left = barWidth * (2 * i + 0.5f);
            canvas.drawRect(left, (h - barHeight) / 2, left + barWidth, (h + barHeight) / 2, paint);
        }
        if (running) {
            postInvalidateDelayed(50);
        }
    }
}
