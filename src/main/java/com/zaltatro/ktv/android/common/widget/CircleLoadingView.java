package com.zaltatro.ktv.android.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zaltatro.common.base.page.PageIdHelper;
import com.zaltatro.common.widget.loading.LoadingApmHelper;
import com.zaltatro.common.widget.loading.LoadingManager;
import com.zaltatro.common.widget.loading.TimeSpec;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class CircleLoadingView extends ImageView implements LoadingApmHelper.LoadingView {
	
	ObjectAnimator	animator;
	
	public CircleLoadingView(Context context) {
		super(context);
		init();
	}
	public CircleLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public CircleLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(animator!=null){
			animator.cancel();
			this.clearAnimation();
		}
	}
	
	public void startAnim(){
		if(animator!=null && getVisibility() == View.VISIBLE ){
			animator.start();
		}
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		boolean visible = visibility == VISIBLE && this.getVisibility() == View.VISIBLE;
		if(visible){
			visible = isShown();
		}
		if(visible){
			if(animator!=null){
				animator.start();
			}
		}else{
			if(animator!=null){
				animator.cancel();
				this.clearAnimation();
			}
		}
	}
	
	private void init(){
		 animator = ObjectAnimator.ofFloat(this,"rotation",new float[]{0,360});
		 animator.setDuration(1000);
		 animator.setRepeatCount(-1);
		 animator.setStartDelay(0);
		 animator.setInterpolator(new LinearInterpolator());
	}
	
	private Timer mTimer = null;
	private LoadingApmHelper mLoadingApmHelper = null;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mTimer == null) {
			startTimer();
		}
	}

	private void startTimer() {
		mTimer = new Timer();
		int times = LoadingManager.getInstance().getDefaultTime();
		int realTimes = TimeSpec.getPrimaryTime(times);
		mTimer.schedule(new ChangeColorTimerTask(), TimeUnit.SECONDS.toMillis(realTimes));
		mLoadingApmHelper = new LoadingApmHelper(this);
	}

	private void stopTimer() {
		if (mLoadingApmHelper != null) {
			mLoadingApmHelper.stop();
			mLoadingApmHelper = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			clearColorFilter(); //半透过渡层取消
		}
	}

	@Override
	public int getPageId() {
		return PageIdHelper.getPageId(this);
	}

	@Override
	public long getTimestamp() {
		return PageIdHelper.getTimestamp(this);
	}

	@Override
	public void clearAnimation() {
		super.clearAnimation();
		stopTimer();
	}

	private class ChangeColorTimerTask extends TimerTask {
		@Override
		public void run() {
			if (getHandler() == null) return;
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					setColorFilter(Color.parseColor(""));
					if (mLoadingApmHelper != null) {
						mLoadingApmHelper.onTimeout();
					}
				}
			});

		}
	}

	public int getType() {
		return 8;
	}
}
