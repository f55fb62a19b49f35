package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播下方的圆点指示：count 个点水平居中排开，当前页（setIndicatorOffset）用实心填充色（fillColor），
 * 其余用描边色（strokeColor）；设置了位图时用位图代替圆点。count 为 0 时不画。
 */
public class CircleFlowIndicator extends View {

    /** 圆点画法：描边空心或实心。 */
    public static final int STYLE_STROKE = 0;
    public static final int STYLE_FILL = 1;

    private int activeType = STYLE_FILL;
    private int inactiveType = STYLE_FILL;
    private int count;
    private int current;
    private float radius;
    private float padding;
    private int fillColor = 0xFFFFFFFF;
    private int strokeColor = 0x66FFFFFF;
    private Bitmap currentBitmap;
    private Bitmap commonBitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        padding = 6 * density;
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        if (current >= this.count) {
            current = 0;
        }
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setActiveType(int type) {
        activeType = type;
        invalidate();
    }

    public void setInactiveType(int type) {
        inactiveType = type;
        invalidate();
    }

    public void setIndicatorOffset(int position) {
        current = count == 0 ? 0 : position % count;
        invalidate();
    }

    /** 相邻两点的间距（像素）。 */
    public void setIndicatorPadding(float padding) {
        this.padding = padding;
        invalidate();
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    public void setCircleFlowIndicatorCurrentBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
        invalidate();
    }

    public void setCircleFlowIndicatorCommonBitmap(Bitmap bitmap) {
        commonBitmap = bitmap;
        invalidate();
    }

    private float itemWidth(boolean isCurrent) {
        Bitmap b = isCurrent ? currentBitmap : commonBitmap;
        return b != null ? b.getWidth() : radius * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < count; i++) {
            width += itemWidth(i == current) + (i > 0 ? padding : 0);
        }
        float height = Math.max(radius * 2, Math.max(currentBitmap == null ? 0 : currentBitmap.getHeight(),
                commonBitmap == null ? 0 : commonBitmap.getHeight())) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize((int) Math.ceil(width), widthMeasureSpec),
                resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        float total = 0;
        for (int i = 0; i < count; i++) {
            total += itemWidth(i == current) + (i > 0 ? padding : 0);
        }
        float x = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            boolean isCurrent = i == current;
            Bitmap b = isCurrent ? currentBitmap : commonBitmap;
            if (b != null) {
                canvas.drawBitmap(b, x, cy - b.getHeight() / 2f, null);
            } else {
                paint.setColor(isCurrent ? fillColor : strokeColor);
                boolean fill = (isCurrent ? activeType : inactiveType) == STYLE_FILL;
                paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setStrokeWidth(fill ? 0 : radius / 3f);
                canvas.drawCircle(x + radius, cy, fill ? radius : radius - radius / 6f, paint);
            }
            x += itemWidth(isCurrent) + padding;
        }
    }
}
