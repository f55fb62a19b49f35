package com.zaltatro.ktv.android.match.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 再来一局选歌倒计时条：底下画剩余时间的进度，文字写剩余秒数
 */
public class KingPkCountDownProcessView extends TextView {
    private final Paint trackPaint = new Paint();
    private final Paint progressPaint = new Paint();
    private float progress = 1f;

    public KingPkCountDownProcessView(Context context) {
        this(context, null);
    }

    public KingPkCountDownProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#33ffffff"));
        progressPaint.setColor(Color.parseColor("#ffbc2c"));
    }

    /** 还剩 remainSeconds 秒，共 totalSeconds 秒 */
    public void setCountDown(int remainSeconds, int totalSeconds) {
        progress = totalSeconds > 0 ? Math.max(0f, Math.min(1f, remainSeconds / (float) totalSeconds)) : 0f;
        setText("对方已选好歌曲，" + remainSeconds + "秒内选歌开始再来一局");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), progressPaint);
        super.onDraw(canvas);
    }
}
