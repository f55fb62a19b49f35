package com.dalvatec.record.video.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page indicator under the recorder's effect pager: one dot per page, the current page's dot
 * drawn solid white and wider, the others grey.
 */
public class BezierLinearPointsView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int position;

    public BezierLinearPointsView(Context context) {
        super(context);
    }

    public BezierLinearPointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        if (position >= count) {
            position = Math.max(0, count - 1);
        }
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float cell = getWidth() / (float) count;
        float cy = getHeight() / 2f;
        float radius = Math.min(cell, getHeight()) / 6f;
        for (int i = 0; i < count; i++) {
            float cx = cell * i + cell / 2f;
            if (i == position) {
                paint.setColor(Color.WHITE);
                canvas.drawRoundRect(cx - radius * 2, cy - radius, cx + radius * 2, cy + radius, radius, radius, paint);
            } else {
                paint.setColor(Color.GRAY);
                canvas.drawCircle(cx, cy, radius, paint);
            }
        }
    }
}
