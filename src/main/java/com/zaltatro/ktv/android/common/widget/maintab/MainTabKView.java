/*
 * A tab drawn as a filled shape in the main colour with a fixed bitmap inside it; the shape is two
 * half circles whose diameter is the view width, joined by a rectangle. onLayout derives two
 * poses: a resting pose, a circle sitting on the bottom padding, and a selected pose stretched up
 * to the top padding. setSelect animates progress between 1 (rest) and 0 (selected).
 * onProgressChange maps progress to mTopY and mRectHeight, which onDraw reads.
 */
package com.zaltatro.ktv.android.common.widget.maintab;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.CommonUtils;

public class MainTabKView extends AbsMainTabView {
    // 上半圆上方的y坐标
    private int TOP_Y_END, TOP_Y_START;
    private int mTopY;
    // 矩形高度
    private int RECT_HEIGHT_END, RECT_HEIGHT_START;
    private int mRectHeight;
    private int mRadius;
    private ValueAnimator valueAnimator;
    private Bitmap mMainBitmap;

    public MainTabKView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MainTabKView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainTabKView(Context context) {
        super(context);
        init();
    }

    private void init(){
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(mMainColor);
        mMainBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ktv_bottom_tab_middle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Overshoot past 1 while deselecting draws a flattened oval in place of the capsule.
        if(progress > 1){
            drawOval(canvas);
        }else{
            drawTopHalfCircle(canvas);
            drawMidRect(canvas);
            drawBottomHalfCircle(canvas);
        }
        drawBitmap(canvas);
    }

    /**
     * 绘制上半圆
     * @param canvas
     */
    private void drawTopHalfCircle(Canvas canvas){
        mRectf.set(0, mTopY, mRadius * 2, mTopY + mRadius * 2);
        canvas.drawArc(mRectf, 180, 180, true, mPaint);
    }

    /**
     * 绘制下半圆
     * @param canvas
     */
    private void drawBottomHalfCircle(Canvas canvas){
        float t = mTopY + mRectHeight;
        mRectf.set(0, t, mRadius * 2, t + mRadius * 2);
        canvas.drawArc(mRectf, 0, 180, true, mPaint);
    }

    private void drawMidRect(Canvas canvas){
        // At rest the two half circles meet directly, so no rectangle is drawn.
        if(mRectHeight == 0){
            return;
        }
        float t = mTopY + mRadius;
        mRectf.set(0, t, mRadius * 2, t + mRectHeight);
        canvas.drawRect(mRectf, mPaint);
    }

    private void drawBitmap(Canvas canvas){
        float left = (getWidth() - mMainBitmap.getWidth()) / 2 + CommonUtils.dpToPx(getContext(), 1);
        float top;
        // When the shape runs past the view bottom, the bitmap is centred between mTopY and the
        // view's bottom edge; otherwise it is centred within the shape itself.
        if(mTopY + mRectHeight + mRadius + mRadius > getHeight()){
            top = mTopY + (getHeight() - mTopY - mMainBitmap.getHeight())/ 2;
        }else{
            top = mTopY + (mRectHeight + mRadius + mRadius - mMainBitmap.getHeight()) / 2;
        }
        mRectf.set(left, top, left + mMainBitmap.getWidth(), top + mMainBitmap.getHeight());
        canvas.drawBitmap(mMainBitmap, null, mRectf, mPaint);
    }

    /**
     * 绘制椭圆
     * @param canvas
     */
    private void drawOval(Canvas canvas){
        // The oval's half-height shrinks with progress around the resting circle's centre: radius
        // 30 and progress 1.2 give o 25, a 60 by 50 oval.
        float o = mRadius / progress;
        float top = mTopY + mRadius - o;
        mRectf.set(0, top, mRadius * 2, top + o * 2);
        canvas.drawOval(mRectf, mPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: width 60, height 120 and no padding give radius 30, start top 60, end top 0 and
        // end rectangle height 90, so the selected shape reaches y 150 and its lower half circle
        // lies below the view.
        mRadius = getWidth() / 2;
        TOP_Y_START = getHeight() - getPaddingBottom() - mRadius * 2;
        TOP_Y_END = getPaddingTop();
        RECT_HEIGHT_START = 0;
        RECT_HEIGHT_END = TOP_Y_START - TOP_Y_END + mRadius;
        initStartInfo();
    }

    private void initStartInfo(){
        // While selected, layout keeps the current animated pose instead of resetting to rest.
        if(!isSelect){
            mTopY = TOP_Y_START;
            mRectHeight = 0;
        }
    }

    @Override
    public void setSelect(boolean isSelect) {
        if (this.isSelect == isSelect) {
            return;
        }

        super.setSelect(isSelect);
        startAnimator(this.isSelect);
    }

    private void startAnimator(boolean isSelect) {
        if(valueAnimator != null && valueAnimator.isRunning()){
            valueAnimator.cancel();
        }

        // Selecting runs 1 to 0 with tension 3, so progress dips below 0 and the shape briefly
        // stretches above the padding top; deselecting runs 0 to 1 and overshoots past 1 into the
        // oval.
        valueAnimator = isSelect ? ValueAnimator.ofFloat(1.0f, 0.0f) : ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(ANIMATION_TIME);
        valueAnimator.setInterpolator(isSelect ? new OvershootInterpolator(3) : new OvershootInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onProgressChange((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    protected void onProgressChange(float progress){
        this.progress = progress;
        mTopY = (int) ((TOP_Y_START - TOP_Y_END) * progress + TOP_Y_END);
        mRectHeight = (int) ((RECT_HEIGHT_START - RECT_HEIGHT_END) * progress + RECT_HEIGHT_END);
        // These clamps hold the rest pose when progress exceeds 1; below 0 neither clamp applies.
        if(mTopY > TOP_Y_START){
            mTopY = TOP_Y_START;
        }
        if(mRectHeight < 0){
            mRectHeight = 0;
        }
        invalidate();
    }
}
