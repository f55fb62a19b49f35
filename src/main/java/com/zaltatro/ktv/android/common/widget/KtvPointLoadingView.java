/*
 * Draws a row of filled dots that fill in one after another while loading. An ObjectAnimator
 * drives the int property "loadingIndicator" from 0 to the dot count, restarting every 1.5 s
 * without end. Each value reaches setLoadingIndicator, which triggers a redraw of the dots from
 * index 0 up to that value. loading starts the loop, finish cancels it, and detaching from the
 * window also calls finish.
 */
package com.zaltatro.ktv.android.common.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.android.R;

public class KtvPointLoadingView extends View {

    private Paint mPaint;
    private int mPointColor;
    private int mPointCount;
    private float mPointRadius, mPointMargin;
    private int mIndicator;
    private ObjectAnimator mLoadingIndicatorAnim;

    public KtvPointLoadingView(Context context) {
        this(context, null);
    }

    public KtvPointLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvPointLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = null;

        try {
            // Values are read by index within the styleable array, with defaults of 3 dots, zero
            // radius, white and zero margin.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.ktv_PointLoadingView, defStyleAttr, 0);
            mPointCount = typedArray.getInt(2, 3);
            mPointRadius = typedArray.getDimension(0, 0f);
            mPointColor = typedArray.getColor(1, Color.WHITE);
            mPointMargin = typedArray.getDimension(3, 0f);
        } catch (Throwable e) {
            // Rethrown unchanged; the finally block still recycles the TypedArray.
            throw e;
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        // The animator reaches setLoadingIndicator and getLoadingIndicator through this property
        // name, so renaming them stops the animation.
        mLoadingIndicatorAnim = ObjectAnimator.ofInt(this, "loadingIndicator", 0, mPointCount);
        mLoadingIndicatorAnim.setRepeatCount(ValueAnimator.INFINITE);
        mLoadingIndicatorAnim.setRepeatMode(ValueAnimator.RESTART);
        mLoadingIndicatorAnim.setDuration(1500L);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mPointColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Marked unused because only the animator calls it, through the property name.
     */
    @SuppressWarnings("unused")
    public void setLoadingIndicator(int indicator) {
        this.mIndicator = indicator;
        invalidate();
    }

    public int getLoadingIndicator() {
        return mIndicator;
    }

    public void loading(){
        // The isStarted check keeps a second call from restarting the cycle part way through.
        if(mLoadingIndicatorAnim != null && !mLoadingIndicatorAnim.isStarted()){
            mLoadingIndicatorAnim.start();
        }
    }

    public void finish(){
        if(mLoadingIndicatorAnim != null && mLoadingIndicatorAnim.isRunning()){
            mLoadingIndicatorAnim.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's size spec is overridden: with radius 4 px, 3 dots and margin 2 px, width =
        // 4*2*3 + 2*2 = 28 and height = 8.
        int width = (int)(mPointRadius * 2 * mPointCount +  mPointMargin * (mPointCount - 1));
        int height = (int)(mPointRadius * 2);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for(int i = 0;i <= mIndicator;i++){
            // Dot i is centred at i*(2r + margin) + r on the x axis, so with r = 4 and margin = 2
            // the centres are at 4, 14 and 24.
            canvas.drawCircle(i * (mPointRadius * 2 + mPointMargin) + mPointRadius, mPointRadius, mPointRadius, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        finish();
    }

}
