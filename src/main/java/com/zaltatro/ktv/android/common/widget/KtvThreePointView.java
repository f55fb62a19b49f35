/*
 * Draws a three-dot progress indicator whose dots fill with the foreground color from left to
 * right as progress runs from 0 to 3000. onSizeChanged calls refreshConfig, which centers the dots
 * in the view. refresh turns a progress value into a clip rectangle and a visibility, and onDraw
 * paints the background dots, then repaints them in the foreground color inside that clip. In
 * reversal mode only the first one, two or three dots are drawn, chosen by which 1000 band
 * progress falls in. Visibility changes are passed to an optional listener.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.CommonUtils;

/**
 * Description: 三点进度提示
 */
public class KtvThreePointView extends View {

    private int backPointColor = Color.WHITE;
    private int forePointColor = Color.YELLOW;

    /**
     * Dot diameter in pixels; the constructor replaces this with 7dp.
     */
    private int pointSize = 20;

    private Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint forePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 是否是反向倒计时
     */
    private boolean isReversalCountDown;
    /**
     * Number of dots drawn in reversal mode; refresh sets it, and onDraw resets it to 3 when it is
     * outside 0..3.
     */
    private int reversalCountDownShowPointNum = 3;

    public void setReversalCountDown(boolean reversalCountDown) {
        isReversalCountDown = reversalCountDown;
    }

    public void setOnVisibilityChanged(OnVisibilityChanged onVisibilityChanged) {
        this.onVisibilityChanged = onVisibilityChanged;
    }

    public interface OnVisibilityChanged{
        void onVisibilityChanged(int visibility);
    }

    private OnVisibilityChanged onVisibilityChanged;

    /**
     * Dot centers, filled in by refreshConfig once the view has a size; until then all three sit
     * at 0,0.
     */
    private Point[] points = {new Point(0, 0), new Point(0, 0), new Point(0, 0)};
    private int cx = 0;
    private int cy = 0;
    private Rect clipRect = new Rect();
    public KtvThreePointView(Context context){
        // Both shorter constructors delegate to the three-argument one, so each applies the 7dp
        // size and the resource yellow over the field initializers.
        this(context,null);
    }
    public KtvThreePointView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public KtvThreePointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pointSize = CommonUtils.dpToPx(context, 7.0F);
        backPointColor = Color.WHITE;
        forePointColor = getResources().getColor(R.color.ktv_common_yellow);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // Three dots with centers two sizes apart span five sizes edge to edge, and six leaves
        // half a size on each side; for example, a pointSize of 21 gives 126 px.
        if ((mode == MeasureSpec.AT_MOST) || (mode == MeasureSpec.UNSPECIFIED)) {
            // 调用者设定为WRAP_CONTENT/不受约束
            size = pointSize * 6;
        }
        return size;
    }

    private int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if ((mode == MeasureSpec.UNSPECIFIED) || (mode == MeasureSpec.AT_MOST)) {
            // The wrapped height is exactly one dot diameter.
            size = pointSize;
        }
        return size;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshConfig();
    }

    private void refreshConfig() {
        backPaint.setColor(backPointColor);
        forePaint.setColor(forePointColor);
        int measuredWidth = getWidth();
        int measuredHeight = getHeight();
        // Skipped while the view has no size, so config calls made before layout only store values
        // until onSizeChanged recomputes the centers.
        if (measuredWidth > 0 && measuredHeight > 0) {
            cx = measuredWidth / 2;
            cy = measuredHeight / 2;
            for (int i = 0; i < points.length; i++) {
                // (i*2 - 2) = -2, 0, 2 个 pointSize 的偏移
                points[i].x = cx + (i * 2 - 2) * pointSize;
                points[i].y = cy;
            }
        }
        invalidate();
    }

    /**
     * 配置 背景点颜色 和 前景点颜色
     *
     * @param pointSize      点大小
     * @param backPointColor 背景点颜色
     * @param forePointColor 前景点颜色
     */
    public void config(int pointSize, int backPointColor, int forePointColor) {
        this.pointSize = pointSize;
        this.backPointColor = backPointColor;
        this.forePointColor = forePointColor;
        refreshConfig();
        // requestLayout is needed because the wrapped size depends on pointSize; the color-only
        // overload skips it.
        requestLayout();
    }

    /**
     * 配置
     *
     * @param backPointColor 背景点颜色
     * @param forePointColor 前景点颜色
     */
    public void config(int backPointColor, int forePointColor) {
        this.backPointColor = backPointColor;
        this.forePointColor = forePointColor;
        refreshConfig();
    }

    /**
     * 配置
     *
     * @param pointSize 点大小
     */
    public void config(int pointSize) {
        this.pointSize = pointSize;
        refreshConfig();
        requestLayout();
    }

    /**
     * 刷新三点动画显示
     *
     * @param progress 0->3000ms
     */
    public void refresh(long progress) {
        // A negative value hides the view and leaves the clip rectangle unchanged.
        if (progress < 0) {
            setVisibility(View.INVISIBLE);
            return;
        }
        if (progress > 3000){
            progress = 3000;
        }
        // left  向左边移2.5个pointSize
        int left = (int) (cx - 2.5 * pointSize);
        // The clip widens from left by six dot sizes over 3000; for example, cx 63, pointSize 21
        // and progress 1500 give left 10 and right 10 + 126 * 0.5 = 73, which reaches the right
        // edge of the second dot.
        clipRect.set(left,
                (int) (cy - 0.5 * pointSize),
                (int) (left + 6 * pointSize * progress / 3000f),
                (int) (cy + 0.5 * pointSize));
        // Reaching 3000 hides the view instead of showing a fully filled row.
        if (progress >= 3000) {
            setVisibility(View.INVISIBLE);
        } else {
            if (isReversalCountDown){
                // Example: progress 1500 falls in the second band, so two dots are drawn.
                if (progress <= 1000){
                    reversalCountDownShowPointNum = 1;
                }else if (progress <= 2000){
                    reversalCountDownShowPointNum = 2;
                }else{
                    reversalCountDownShowPointNum = 3;
                }
            }
            setVisibility(View.VISIBLE);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius pointSize / 2 uses integer division, so an odd size such as 21 gives a radius
        // of 10.
        if (!isReversalCountDown){
            for (int i = 0; i < points.length; i++) {
                // 绘制背景点
                canvas.drawCircle(points[i].x, points[i].y, pointSize / 2, backPaint);
            }
            // 裁剪
            canvas.save();
            // The foreground pass shows only inside the progressed part, so a dot is yellow up to
            // the clip edge and keeps its background color past it; save and restore stop the clip
            // from outlasting this draw.
            canvas.clipRect(clipRect);
            for (int i = 0; i < points.length; i++) {
                // 绘制前景点
                canvas.drawCircle(points[i].x, points[i].y, pointSize / 2, forePaint);
            }
            canvas.restore();
        }else{
            // A value above 3 would index past the points array, so any value outside 0..3 is
            // reset to all three dots.
            if (reversalCountDownShowPointNum > points.length || reversalCountDownShowPointNum<0){
                reversalCountDownShowPointNum = points.length;
            }
            // In this mode only the first N dots, counted from the left, are drawn.
            for (int i = 0; i < reversalCountDownShowPointNum; i++) {
                // 绘制背景点
                canvas.drawCircle(points[i].x, points[i].y, pointSize / 2, backPaint);
            }
            // 裁剪
            canvas.save();
            canvas.clipRect(clipRect);
            for (int i = 0; i < reversalCountDownShowPointNum; i++) {
                // 绘制前景点
                canvas.drawCircle(points[i].x, points[i].y, pointSize / 2, forePaint);
            }
            canvas.restore();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // visibility is the new visibility of changedView, which may be this view or an ancestor,
        // so the listener also hears about changes to parents.
        if (onVisibilityChanged != null) {
            onVisibilityChanged.onVisibilityChanged(visibility);
        }
    }
}
