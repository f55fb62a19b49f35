package com.zaltatro.ktv.android.kroom.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class MarqueeLayout extends HorizontalScrollView {
	public MarqueeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		scheduleForwardScroll();
	}

	public MarqueeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		removeCallbacks(scrollBackTask);
		scheduleForwardScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(scrollForwardTask);
		removeCallbacks(scrollBackTask);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		contentWidth = 0;
		int n = getChildCount();
		for (int i = 0; i < n; i++) {
			View view = getChildAt(i);
			if (view == null) {
				continue;
			}
			if (view.getVisibility() == View.GONE) {
				continue;
			}
			contentWidth += view.getMeasuredWidth();
		}
		viewportWidth = getMeasuredWidth();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return true;
	}

	/**
	 * 循环的
	 */
	private boolean looping = true;

	/**
	 * set loop
	 *
	 * @param isLooping
	 */
	public void setLoop(boolean isLooping) {
		looping = isLooping;
	}

	/**
	 * 内容的宽度
	 */
	private int contentWidth;

	/**
	 * 容器的宽度
	 */
	private int viewportWidth;

	/**
	 * 向前滚动，向左滚的那种
	 */
	private Runnable scrollForwardTask = new Runnable() {
		@Override
		public void run() {
			scrollForward();
		}
	};

	/**
	 * 向后滚动，向右滚的那种
	 */
	private Runnable scrollBackTask = new Runnable() {
		@Override
		public void run() {
			scrollBack();
		}
	};

	/**
	 * 向前滚动的监听器
	 */
	private AnimatorListenerAdapter forwardAnimListener = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationEnd(Animator animation) {
			super.onAnimationEnd(animation);
			if (looping) {
				scheduleBackScroll();
			}
		}
	};

	/**
	 * 向后滚动的监听器
	 */
	private AnimatorListenerAdapter backAnimListener = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationEnd(Animator animation) {
			super.onAnimationEnd(animation);
			if (looping) {
				scheduleForwardScroll();
			}
		}
	};

    /**
     * 延时后向前滚动，向左滚的那种
     */
    private void scheduleForwardScroll() {
        removeCallbacks(scrollForwardTask);
        postDelayed(scrollForwardTask, 2 * 1000);
    }

	/**
	 * 向前滚动，向左滚的那种
	 */
	private void scrollForward() {
		final int scrollX = contentWidth - viewportWidth;
		if (scrollX > 0) {
			ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), getScrollX() + scrollX);
			animator.setDuration(3000);
			animator.addListener(forwardAnimListener);
			animator.start();
		}
	}

    /**
     * 延时后向后滚动，向右滚的那种
     */
    private void scheduleBackScroll() {
        removeCallbacks(scrollBackTask);
        postDelayed(scrollBackTask, 2 * 1000);
    }

	/**
	 * 向后滚动，向右滚的那种
	 */
	private void scrollBack() {
		ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), 0);
		animator.setDuration(3 * 1000);
		animator.addListener(backAnimListener);
		animator.start();
	}
}
