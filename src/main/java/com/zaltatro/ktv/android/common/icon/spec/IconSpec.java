package com.zaltatro.ktv.android.common.icon.spec;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

/**
 * 圆角文字控件的画法：四角各自半径（或按高度自动成胶囊）的底色 / 渐变填充、可选描边，
 * 和居中的一行文字。颜色为 -1 表示未设置。
 */
public class IconSpec {

    private static final int UNSET = -1;

    public float textSize;
    public int textColor;
    public int strokeColor = UNSET;
    public int fillColor = UNSET;
    public int fillStartColor = UNSET;
    public int fillEndColor = UNSET;
    public float strokeWidth;
    public float leftTopRadius;
    public float rightTopRadius;
    public float leftBottomRadius;
    public float rightBottomRadius;
    public boolean hasBorder;
    public boolean hasFill = true;
    /** 圆角取高度的一半（胶囊形） */
    public boolean autoRound;
    public boolean fakeBold;
    public String text;

    /** 填充用的画笔，渐变时由控件设 shader */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path path = new Path();
    private int viewWidth;
    private int viewHeight;

    /** 属性读完后调用：按属性设好画笔 */
    public void prepare() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        applyTextStyle();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        paint.setColor(fillColor);
    }

    public void setRadius(float radius) {
        leftTopRadius = rightTopRadius = leftBottomRadius = rightBottomRadius = radius;
        buildPath();
    }

    /** 形状画在 width x height 里，文字居中于 viewWidth x viewHeight */
    public void updateBounds(int width, int height, int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        float inset = hasBorder ? strokeWidth / 2f : 0;
        rect.set(inset, inset, width - inset, height - inset);
        buildPath();
    }

    public void draw(Canvas canvas) {
        if (hasFill && (paint.getShader() != null || fillColor != UNSET)) {
            canvas.drawPath(path, paint);
        }
        if (hasBorder && strokeWidth > 0) {
            canvas.drawPath(path, strokePaint);
        }
        if (!TextUtils.isEmpty(text)) {
            applyTextStyle();
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float y = viewHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(text, viewWidth / 2f, y, textPaint);
        }
    }

    public float getTextWidth() {
        applyTextStyle();
        return TextUtils.isEmpty(text) ? 0 : textPaint.measureText(text);
    }

    public float getTextHeight() {
        applyTextStyle();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    private void applyTextStyle() {
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setFakeBoldText(fakeBold);
    }

    private void buildPath() {
        path.reset();
        if (autoRound) {
            float r = rect.height() / 2f;
            path.addRoundRect(rect, r, r, Path.Direction.CW);
            return;
        }
        float[] radii = {leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius};
        path.addRoundRect(rect, radii, Path.Direction.CW);
    }
}
