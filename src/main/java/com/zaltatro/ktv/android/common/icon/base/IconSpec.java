package com.zaltatro.ktv.android.common.icon.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

/**
 * 文字图标的画法：背景（填充或描边的圆角矩形 / 胶囊形）和居中的文字。子类可覆盖 drawContent
 * 换成自己的内容。
 */
public class IconSpec {
    /** 形状：圆角矩形 */
    public static final int SHAPE_ROUND_RECT = 0;
    /** 形状：两端半圆的胶囊形 */
    public static final int SHAPE_CAPSULE = 1;

    public boolean drawBackground;
    public boolean isStroke;
    /** 个别机型上文字偏上，画时往下挪一点 */
    public boolean useFontFix;
    public boolean fakeBold;
    public int strokeWidth;
    public int strokeColor;
    public int backgroundColor;
    public int textColor;
    public int textSize;
    public String text;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int shapeType = SHAPE_ROUND_RECT;
    private float cornerRadius;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    /** 在 (0,0)-(width,height) 里画背景和内容 */
    public void draw(Canvas canvas, int width, int height) {
        if (drawBackground) {
            float inset = isStroke ? strokeWidth / 2f : 0;
            RectF rect = new RectF(inset, inset, width - inset, height - inset);
            float radius = shapeType == SHAPE_CAPSULE ? rect.height() / 2 : cornerRadius;
            paint.setStyle(isStroke ? Paint.Style.STROKE : Paint.Style.FILL);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(isStroke ? strokeColor : backgroundColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        int centerX = (paddingLeft + width - paddingRight) / 2;
        int centerY = (paddingTop + height - paddingBottom) / 2;
        drawContent(canvas, centerX, centerY);
    }

    /** 以 (left, top) 为中心画文字 */
    protected void drawContent(Canvas canvas, int left, int top) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setFakeBoldText(fakeBold);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float y = top - (metrics.top + metrics.bottom) / 2;
        if (useFontFix) {
            y += textSize / 10f;
        }
        canvas.drawText(text, left, y, paint);
    }
}
