/*
 * Draws a countdown ring that shrinks clockwise from 12 o'clock. A ValueAnimator runs linearly
 * from 1 to 0 over the countdown time. Each update sets the sweep to 360·value, invalidates the
 * view and, if a listener is set, reports the fraction and a remaining-time value. start seeks the
 * animator to a given play time and runs it. pause saves the play time and cancels, and resume
 * restarts from the saved time. Detaching from the window calls stop.
 */
package com.zaltatro.ktv.android.common.widget.taskcoin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 领取酷币里面，一个自定义的进度条，就是个圈圈
 */
public class KtvGetCoinProgressView extends View {
	
	private int mProgressColor = Color.parseColor("#FF945E");   //默认进度条颜色
    
    /**
     * Converts 1.8 dp to pixels; resources are available here because field initialisers run after
     * the View constructor.
     */
    private int mProgressWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.8f, getResources().getDisplayMetrics());
    
    private Paint mPaint = new Paint();
    
    private RectF mArcRect = new RectF();       //画弧线用的矩形
    
    private Rect bounds = new Rect();
    
    private float mCircleSweepAngle = 360;      //默认绘制360度的圆
    
    private long mCountdown;
    private long mCurrentPlayTime;
    private float mCurrentProgress;
    private ValueAnimator mTimerAnimator;
    
    private boolean mShowProgress = true;
    
    private OnCountDownListener mOnCountDownListener;
	
	public KtvGetCoinProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public KtvGetCoinProgressView(Context context) {
		this(context, null);
	}

	public KtvGetCoinProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stop();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		getDrawingRect(bounds);
		
		//提前设置画笔
		mPaint.setAntiAlias(true);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStyle(Paint.Style.STROKE);
		
		mPaint.setShader(null);
		mPaint.setColor(mProgressColor);
		
		mPaint.setStrokeWidth(mProgressWidth);      //进度圈的宽度
		
		//画弧线
		
		int border = mProgressWidth/2;
		mArcRect.set(bounds.left + border, bounds.top + border, bounds.right - border, bounds.bottom - border);
		canvas.drawArc(mArcRect, -90, mCircleSweepAngle, false, mPaint);

	}
	
	/**
	 * 设置进度，在一开始条用
	 * @param time
	 * @param progress
	 * @param currentPlayTime
	 */
	public void setProgress(long time, float progress, long currentPlayTime){
		mCountdown = time;
		mCurrentPlayTime = currentPlayTime;
		mCurrentProgress = progress;
		// The animated value is the fraction still remaining, from 1.0 down to 0.0.
		mTimerAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
		mTimerAnimator.setDuration(time);
		// Seeks before starting: with time 10000 and currentPlayTime 4000 the value is 0.6.
		mTimerAnimator.setCurrentPlayTime(mCurrentPlayTime);
		mTimerAnimator.setInterpolator(new LinearInterpolator());
		mTimerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            	float value = (float)animation.getAnimatedValue();
            	mCurrentProgress = value;
            	drawProgress(mCurrentProgress, true);
            }
        });
		// The first draw uses the caller's progress and does not notify the listener.
		drawProgress(mCurrentProgress, false);
	}
	
	public void start(long time, float progress, long currentPlayTime){
		stop();//开始之前先关闭
		setProgress(time, progress, currentPlayTime);//设置进度
		mTimerAnimator.start();
	}

	public boolean resume(){
		// Resumes only an idle, unfinished animator; start() rewinds it, so it must be seeked back
		// to the saved time afterwards.
		if(mTimerAnimator != null && !mTimerAnimator.isRunning() && mTimerAnimator.getAnimatedFraction() < 1f){
			mTimerAnimator.start();
			mTimerAnimator.setCurrentPlayTime(mCurrentPlayTime);
			return true;
		}
		return false;
	}
	
	public void pause(){
		if(mTimerAnimator != null && mTimerAnimator.isRunning()){
			// Saves the elapsed time before cancel so resume can continue from it.
			mCurrentPlayTime = mTimerAnimator.getCurrentPlayTime();
			mTimerAnimator.cancel();
		}
	}
	
	public void stop(){
		// A paused animator is not running, so it keeps its reference here and can still be
		// resumed.
		if(mTimerAnimator != null && mTimerAnimator.isRunning()){
			mTimerAnimator.cancel();
			mTimerAnimator = null;
		}
	}
	
	public long getCurrentPlayTime(){
		return mCurrentPlayTime;
	}
	
	public float getCurrentProgress(){
		return mCurrentProgress;
	}
	
	public void setShowProgress(boolean showProgress){
		this.mShowProgress = showProgress;
		// Hiding clears the ring at once; showing it again redraws only on the next progress
		// update.
		if(!mShowProgress){
			mCircleSweepAngle = 0;
			invalidate();
		}
	}
	
	public void setOnCountDownListener(OnCountDownListener listener){
		this.mOnCountDownListener = listener;
	}
	
	/**
	 * 
	 * 画进度，其实就是线条
	 * @param percent    百分比
	 * @param animate    是否是动画，动画的时候，才会回调mOnCountDownListener
	 */
	private void drawProgress(float percent, boolean animate){
		if(mShowProgress){
			//注意圆形是从+x轴开始顺时针旋转360
			mCircleSweepAngle = 360 * percent;
			invalidate();
		}
		if(mOnCountDownListener != null && animate){
			// remain is countdown·percent plus 1000 ms, truncated: 10000 ms at 0.25 gives 3500.
			mOnCountDownListener.onProgress(percent, (long)(mCountdown * percent) + 1000);
		}
	}
    
    public static interface OnCountDownListener{
    	void onProgress(float percent, long remain);
    }
    
    
}
