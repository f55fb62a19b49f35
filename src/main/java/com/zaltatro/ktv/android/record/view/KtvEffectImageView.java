package com.zaltatro.ktv.android.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 音效按钮的图片：选中（pressing）时在图片外缘画一圈高亮边框。
 */
public class KtvEffectImageView extends ImageView {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean pressing;

    public KtvEffectImageView(Context context) {
        this(context, null);
    }

    public KtvEffectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#ff6161"));
        ringPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2);
    }

    public void setPressing(boolean pressing) {
        if (this.pressing != pressing) {
            this.pressing = pressing;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pressing) {
            float inset = ringPaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, ringPaint);
        }
    }
}
