/*
 * Root frame that, on each touch-down, decides whether to take the whole gesture away from its
 * children when a shown menu view and a circle view are present. The box tested is the menu's
 * window position and size, widened to the left by the circle view's width. Before KitKat, the
 * activity's top inset is subtracted from the box's top.
 */
package com.zaltatro.ktv.android.live.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.common.utils.CommonUtils;

public class LiveRootFrameLayout extends FrameLayout {

	private View mMenuLayout;
	private View mCircleView;
	private int[] location = new int[2];
	private boolean mIntercept = false;
	private int offset;
	public LiveRootFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LiveRootFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	private void init() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			offset = CommonUtils.getActivityTopInset((Activity) getContext());
		}else {
			offset = 0;
		}
	}

	// Intercepts a gesture whose down event falls outside the visible menu area.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mMenuLayout != null && mMenuLayout.isShown() && mCircleView != null) {
				mMenuLayout.getLocationInWindow(location);
				// Example: a menu at window (100, 500), 200 by 80, a circle 40 wide and offset 0
				// give a box from x 60 to 300 and y 500 to 580; a down at (50, 520) is
				// intercepted, one at (120, 520) is not.
				int minX = location[0] - mCircleView.getWidth();
				int maxX = location[0] + mMenuLayout.getWidth();
				int minY = location[1] - offset;
				int maxY = mMenuLayout.getHeight() + minY;
				if (minX <event.getX() && event.getX() <maxX && minY <event.getY() && event.getY()<maxY) {
					mIntercept = false;
				}else {
					mIntercept = true;
				}
			}else {
				mIntercept = false;
			}
		}
		// The decision made on the down event is returned again for the gesture's later events.
		return mIntercept;
	}
}
