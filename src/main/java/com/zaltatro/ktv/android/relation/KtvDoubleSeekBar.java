/*
 * Draws a horizontal track with two draggable thumbs and maps their positions to an integer range
 * between minValue and maxValue, which is 0 to 100 by default. onLayout derives the thumb travel
 * limits minX and maxX from the paddings and icon width, places the thumbs at the ends on first
 * layout or when reset is set, and computes both values. A touch runs from DOWN in hitTestThumb,
 * which picks a thumb, through MOVE in handleMoveEvent, which moves it, recomputes the values and
 * notifies the listener. UP then clears the choice. The thumb X fields hold the bitmap's left
 * edge, not its centre.
 */
package com.zaltatro.ktv.android.relation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;

/**
 * 双滑块的jindutiao
 */

public class KtvDoubleSeekBar extends View {

    public KtvDoubleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int defaultWidth = 0;
    private int defaultHeight = 0;
    private Bitmap normalLeftIcon;
    private Bitmap normalRightIcon;
    private Bitmap pressedIcon;
    private float leftX;
    private float leftY;
    private float leftPadding;//类似marginLeft
    private float rightX;
    private float rightY;
    private float rightPadding;//类似marginRight
    /**
     * 0 means no thumb is held, 1 the left one and 2 the right one. It decides which thumb MOVE
     * events drag and which one is drawn with pressedIcon.
     */
    private int touchedThumb = 0;
    private int viewWidth;
    private int viewHeight;
    private Paint primaryPaint;
    private Paint secondaryPaint;
    private float trackHeight;
    private int minValue;//起始值
    private int maxValue;//结束值
    /**
     * minX and maxX are the leftmost and rightmost left-edge positions of a thumb bitmap, chosen
     * so the thumb's centre lands on the track ends. Values are mapped linearly between them.
     */
    private float minX;//用于标记滑块最大和最小可移动的距离
    private float maxX;
    private Paint bitmapPaint;
    private int rightValue;
    private int leftValue;
    private OnValueChangedListener valueListener;
    /**
     * While true, every onLayout snaps both thumbs back to the ends. Nothing in this class clears
     * it.
     */
    private boolean resetPosition = false;

    public void setReset(boolean reset) {
    	this.resetPosition = reset;
    }
    public KtvDoubleSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//设置抗锯齿，绘图相关硬编一下
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        trackHeight = CommonUtils.dpToPx(context, 2.0f);//track默认高度，dp设置
        normalLeftIcon = loadBitmap(R.drawable.douge_double_seekbar_click_icon);//左边滑块初始样式
        normalRightIcon = loadBitmap(R.drawable.douge_double_seekbar_click_icon);//有边滑块初始样式
        pressedIcon = loadBitmap(R.drawable.douge_double_seekbar_click_icon);//滑块选中状态
        leftPadding = CommonUtils.dpToPx(context, 16.0f);//两个默认边距
        rightPadding = CommonUtils.dpToPx(context, 16.0f);
        primaryPaint.setColor(getResources().getColor(com.zaltatro.common.R.color.skin_douge_red));//红色部分画笔
        secondaryPaint.setColor(Color.parseColor("#E5E6E9"));//灰色部分画笔

        /*初始值，移动画笔使用*/
        maxValue = 100;
        minValue = 0;
        leftValue = minValue;
        rightValue = maxValue;
        defaultWidth = CommonUtils.dpToPx(context, 100.0f);//0值的默认WH
        defaultHeight = CommonUtils.dpToPx(context, 20.0f);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 加载Drawable转Bitmap
     */
    private Bitmap loadBitmap(int resId) {
        Bitmap normalIcon;
        Drawable normalIconDraw = getResources().getDrawable(resId);
        Canvas canvas = new Canvas();
        // The drawable is rasterised once at its intrinsic size, so onDraw only has to blit a
        // bitmap.
        normalIcon = Bitmap.createBitmap(normalIconDraw.getIntrinsicWidth(), normalIconDraw.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(normalIcon);
        normalIconDraw.setBounds(0, 0, normalIconDraw.getIntrinsicWidth(), normalIconDraw.getIntrinsicHeight());
        normalIconDraw.draw(canvas);
        return normalIcon;
    }

    public void setMaxValue(int maxValue) {
        // Negative limits are clamped to 0. Thumbs and values are not recomputed until the next
        // layout or drag.
        this.maxValue = maxValue < 0 ? 0 : maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue < 0 ? 0 : minValue;
    }

    public void setOnChanged(OnValueChangedListener valueListener) {
        this.valueListener = valueListener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a DOWN on a thumb claims the gesture. Returning true keeps MOVE and UP
                // coming to this view, and the parent is told not to intercept them.
                if (hitTestThumb(event)) {
                    if (getParent() != null) {//放入父View请求不拦截事件
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    postInvalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE://处理移动事件
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (handleMoveEvent(event)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Clearing the choice stops later MOVE events from dragging and redraws both
                // thumbs with their normal icon.
                touchedThumb = 0;//重置标志位
                postInvalidate();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 测试点击事件是否击中某个滑块
     * 事件X，Y坐标 + TouchSlop - 判断向量范围内有无滑块
     */
    private boolean hitTestThumb(MotionEvent event) {
        float eventX = event.getX();//事件在View上激发的X，Y坐标
        float eventY = event.getY();
        int touchSlop = CommonUtils.dpToPx(getContext(), 10.0f);//触摸监听距离
        // The hit box is the thumb bitmap grown by touchSlop on every side. The left thumb is
        // tested first, so it wins where the two boxes overlap, subject to the override below.
        if (eventX < leftX + normalLeftIcon.getWidth() + touchSlop &&
                eventX > leftX - touchSlop &&
                eventY > leftY - touchSlop &&
                eventY < (leftY + normalLeftIcon.getHeight() + touchSlop)) {
            touchedThumb = 1;//标记1为左边滑块
            // If the left thumb sits within 5px of minX and the thumbs overlap by up to one icon
            // width, the right thumb is taken instead, because the left one could move neither
            // way. Example: icon width 40, leftX = minX and rightX = minX + 30 give touchedThumb
            // 2.
            if (leftX - minX <= 5 && rightX - leftX <= normalLeftIcon.getWidth()) {
                touchedThumb = 2;//当处于值状态时，默认绘制在右节点
            }
            return true;
        } else if (eventX < rightX + normalRightIcon.getWidth() + touchSlop &&
                eventX > rightX - touchSlop &&
                eventY > rightY - touchSlop &&
                eventY < rightY + normalRightIcon.getHeight() + touchSlop) {
            touchedThumb = 2;
            return true;
        }
        touchedThumb = 0;
        return false;
    }

    /**
     * 根据标识决定移动的节点
     */
    private boolean handleMoveEvent(MotionEvent event) {
        LogUtils.debug("DoubleSeekBar","handleMoveEvent: start");
        float eventX = event.getX();
        if (touchedThumb == 1) {
            // A target outside the allowed band is ignored rather than clamped, so a fast drag
            // past the limit leaves the thumb at its last accepted spot. The left thumb must also
            // stay more than half an icon left of the right thumb.
            if (eventX < rightX - normalLeftIcon.getWidth() / 2 && eventX > minX) {
                leftX = eventX;//记录滑块X，Y坐标
            }
            LogUtils.debug("DoubleSeekBar","handleMoveEvent: start indexLeftX = " + leftX);
        } else if (touchedThumb == 2) {
            if (eventX > leftX + normalRightIcon.getWidth() / 2 && eventX < maxX) {
                rightX = eventX;
            }
            LogUtils.debug("DoubleSeekBar","handleMoveEvent: start indexRightX = " + rightX);
        }
        // Position maps linearly to value, with the left value truncated and the right one rounded
        // up. Example: minX 10, maxX 310 and range 0-100 give leftX 160 a value of 50, and rightX
        // 161 a value of ceil(50.33) = 51.
        this.leftValue = (int) ((this.maxValue - this.minValue) * (leftX - minX) / (maxX - minX)) + this.minValue;
        this.rightValue = (int) Math.ceil((this.maxValue - this.minValue) * (rightX - minX) / (maxX - minX)) + this.minValue;

        // Rounding up could otherwise carry the right value past maxValue.
        if (this.rightValue > maxValue) {//不超过最大值
            this.rightValue = maxValue;
        }
        if (valueListener != null) {
            // This is called on every MOVE event, including ones that moved no thumb.
            valueListener.onValueChanged(this.leftValue, this.rightValue);
        }
        LogUtils.debug("DoubleSeekBar","handleMoveEvent: start leftValue = " + leftValue + " rightValue = " + rightValue);

        postInvalidate();
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 布局时获取宽度，高度，并初始化滑块位置和值
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LogUtils.debug("DoubleSeekBar","onLayout: ");
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();

        // Example: leftPadding 48px and a 30px icon give minX = 33, which puts the icon centre at
        // x 48, where the track starts.
        minX = leftPadding + 0 - normalLeftIcon.getWidth() / 2.0f;
        // 0 doubles as "not yet placed", so a later layout keeps a dragged position unless
        // resetPosition is set.
        if (leftX == 0 || resetPosition) {//判断leftX是否为默认0值，做下初始化处理
            leftX = minX;
        }
        // The bitmap is centred vertically on a point half a track height above the view's
        // midline.
        leftY = viewHeight / 2.0f - trackHeight / 2 - normalLeftIcon.getHeight() / 2.0f;

        maxX = (viewWidth - rightPadding - normalRightIcon.getWidth() / 2.0f);
        if (rightX == 0 || resetPosition) {//判断rightX是否为默认0值，做下初始化处理
            rightX = maxX;
        }
        rightY = viewHeight / 2.0f - trackHeight / 2 - normalRightIcon.getHeight() / 2.0f;
        leftValue = (int) ((maxValue - minValue) * (leftX - minX) / (maxX - minX)) + minValue;
        // Both values truncate here, unlike in handleMoveEvent, which rounds the right one up.
        // With rightX at maxX, this gives exactly maxValue.
        rightValue = (int) ((maxValue - minValue) * (rightX - minX) / (maxX - minX)) + minValue;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.debug("DoubleSeekBar","onDraw: getWidth = " + viewWidth);
        drawTrack(canvas);//绘制track
        drawLeftThumb(canvas);//绘制左边滑块
        drawRightThumb(canvas);//绘制有边滑块
    }

    private void drawTrack(Canvas canvas) {
        primaryPaint.setAntiAlias(true);//抗锯齿
        float trackLeft = 0 + leftPadding;
        float trackRight = viewWidth - rightPadding;

        // The whole track is painted red with round caps first. Grey is then painted over the
        // parts outside the two thumb centres, leaving red only between them.
        canvas.drawCircle(trackLeft, viewHeight / 2, trackHeight / 2, primaryPaint);//绘制track,先绘制圆，再绘制中心矩阵，最后绘制另个圆
        canvas.drawCircle(trackRight, viewHeight / 2, trackHeight / 2, primaryPaint);

        canvas.drawRect(new RectF(trackLeft, viewHeight / 2 - trackHeight / 2, trackRight, viewHeight / 2 + trackHeight / 2), primaryPaint);

        // leftX is the bitmap's left edge, so half the icon width is added to reach the thumb's
        // centre.
        int leftThumbXPosition = (int) (leftX + normalLeftIcon.getWidth() / 2);//获取左边滑块X坐标的中间位置
        int rightThumbXPosition = (int) (rightX + normalRightIcon.getWidth() / 2);
        /*绘制未选择的track颜色*/
        if (leftThumbXPosition > trackLeft) {//如果左边不顶到左端
            canvas.drawCircle(trackLeft, viewHeight / 2, trackHeight / 2, secondaryPaint);
            canvas.drawRect(new RectF(trackLeft, viewHeight / 2 - trackHeight / 2, leftThumbXPosition, viewHeight / 2 + trackHeight / 2), secondaryPaint);
        }
        if (rightThumbXPosition < trackRight) {//如果右边不顶到右端
            canvas.drawCircle(trackRight, viewHeight / 2, trackHeight / 2, secondaryPaint);
            canvas.drawRect(new RectF(rightThumbXPosition, viewHeight / 2 - trackHeight / 2, trackRight, viewHeight / 2 + trackHeight / 2), secondaryPaint);
        }
    }

    /**
     * 绘制左边滑块
     *
     * @param canvas
     */
    private void drawLeftThumb(Canvas canvas) {
        if (touchedThumb == 1) {
            canvas.drawBitmap(pressedIcon, leftX, leftY, bitmapPaint);
        } else {
            canvas.drawBitmap(normalLeftIcon, leftX, leftY, bitmapPaint);
        }
    }

    /**
     * 绘制右边滑块
     *
     * @param canvas
     */
    private void drawRightThumb(Canvas canvas) {
        LogUtils.debug("DoubleSeekBar","drawLeftIcon: getWidht = " + viewWidth + " indexRightX= " + rightX + " indexRightY = " + rightY);
        if (touchedThumb == 2) {
            canvas.drawBitmap(pressedIcon, rightX, rightY, bitmapPaint);
        } else {
            canvas.drawBitmap(normalRightIcon, rightX, rightY, bitmapPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST is the wrap_content case and falls back to the 100dp by 20dp defaults. When
        // neither side is AT_MOST, the size from super.onMeasure stands.
        if ((widthSpecMode == MeasureSpec.AT_MOST) && (heightSpecMode == MeasureSpec.AT_MOST)) {
            setMeasuredDimension(defaultWidth, defaultHeight); //高度和宽度都选择要wrap_content
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(defaultWidth, heightSpecSize);//只有高度选择wrap_content
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize, defaultHeight);//只有宽度选择wrap_content
        }

    }


    /**
     * Receives the left thumb's value as min and the right thumb's value as max.
     */
    public interface OnValueChangedListener {
        void onValueChanged(int min, int max);
    }

}
