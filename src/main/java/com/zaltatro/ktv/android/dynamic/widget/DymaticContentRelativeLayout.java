package com.zaltatro.ktv.android.dynamic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 动态条目里的内容区 (作品、榜单、任务卡片的底): 背景色由条目按类型设置.
 */
public class DymaticContentRelativeLayout extends RelativeLayout {

    public DymaticContentRelativeLayout(Context context) {
        super(context);
    }

    public DymaticContentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DymaticContentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean drawStroke;
    private Paint strokePaint;

    /** 作品还在时内容区画一圈细边框，作品已删时不画 */
    public void setDrawStroke(boolean drawStroke) {
        if (this.drawStroke != drawStroke) {
            this.drawStroke = drawStroke;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (drawStroke) {
            if (strokePaint == null) {
                strokePaint = new Paint();
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(1);
                strokePaint.setColor(Color.parseColor("#1A000000"));
            }
            canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, strokePaint);
        }
    }
}
