package com.zaltatro.ktv.android.common.widget;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆角背景的画法：填充（纯色，或 mFillStartColor→mFillEndColor 的渐变）或只描边，按下时换成按压色；
 * 另可在外圈再描一道边。onLayoutStroke 按视图大小建路径，drawPath 在文字之前画。
 */
public class RoundBgHelper {
    public int mFillStartColor;
    public int mFillEndColor;
    public int mFillStartPressColor;
    public int mFillEndPressColor;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    /** 左上、右上、右下、左下 */
    private final float[] radii = new float[8];
    private int normalColor;
    private int pressColor;
    private boolean pressed;
    private boolean noFill;
    private float noFillStrokeWidth;
    private boolean drawStroke;
    private float drawStrokeWidth;
    private int drawStrokeColor;
    private boolean gradientLeftToRight;
    private boolean enableShader = true;
    private int width;
    private int height;

    public RoundBgHelper() {
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setRadius(float radius) {
        setRadius(radius, radius, radius, radius);
    }

    public void setRadius(float leftTop, float leftBottom, float rightBottom, float rightTop) {
        radii[0] = radii[1] = leftTop;
        radii[2] = radii[3] = rightTop;
        radii[4] = radii[5] = rightBottom;
        radii[6] = radii[7] = leftBottom;
        buildPath();
    }

    public void setColor(int normalColor, int pressColor) {
        this.normalColor = normalColor;
        this.pressColor = pressColor;
    }

    /** 只描边不填充，边宽 strokeWidth */
    public void setNoFillStyle(boolean noFill, float strokeWidth) {
        this.noFill = noFill;
        this.noFillStrokeWidth = strokeWidth;
        buildPath();
    }

    public void setDrawStroke(boolean drawStroke, float width, int color) {
        this.drawStroke = drawStroke;
        this.drawStrokeWidth = width;
        this.drawStrokeColor = color;
    }

    public void setDrawStroke(boolean drawStroke) {
        this.drawStroke = drawStroke;
    }

    public void setDrawStrokeWidth(float width) {
        this.drawStrokeWidth = width;
    }

    public void setDrawStrokeColor(int color) {
        this.drawStrokeColor = color;
    }

    /** 渐变方向：true 从左到右，false 从上到下 */
    public void setGradientFromLeftToRight(boolean leftToRight) {
        this.gradientLeftToRight = leftToRight;
    }

    /** 关掉后不画渐变，只用纯色（如不可点时的灰色） */
    public void setEnableShader(boolean enable) {
        this.enableShader = enable;
    }

    public void onLayoutStroke(int width, int height, float strokeWidth) {
        this.width = width;
        this.height = height;
        this.noFillStrokeWidth = strokeWidth;
        buildPath();
    }

    private void buildPath() {
        float inset = noFill ? noFillStrokeWidth / 2 : 0;
        rect.set(inset, inset, width - inset, height - inset);
        path.reset();
        if (width > 0 && height > 0) {
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }
    }

    public void drawPath(Canvas canvas) {
        if (width <= 0 || height <= 0) {
            return;
        }
        int color = pressed ? pressColor : normalColor;
        paint.setShader(null);
        if (noFill) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(noFillStrokeWidth);
        } else {
            paint.setStyle(Paint.Style.FILL);
            if (enableShader && mFillStartColor != 0 && mFillEndColor != 0) {
                int start = pressed && mFillStartPressColor != 0 ? mFillStartPressColor : mFillStartColor;
                int end = pressed && mFillEndPressColor != 0 ? mFillEndPressColor : mFillEndColor;
                paint.setShader(gradientLeftToRight
                        ? new LinearGradient(0, 0, width, 0, start, end, Shader.TileMode.CLAMP)
                        : new LinearGradient(0, 0, 0, height, start, end, Shader.TileMode.CLAMP));
            }
        }
        paint.setColor(color);
        canvas.drawPath(path, paint);
        if (drawStroke && drawStrokeWidth > 0) {
            strokePaint.setStrokeWidth(drawStrokeWidth);
            strokePaint.setColor(drawStrokeColor);
            canvas.drawPath(path, strokePaint);
        }
    }

    /** 按下时用按压色，抬起或取消后恢复 */
    public void onTouchEvent(View view, int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            pressed = true;
            view.invalidate();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            view.invalidate();
        }
    }
}
