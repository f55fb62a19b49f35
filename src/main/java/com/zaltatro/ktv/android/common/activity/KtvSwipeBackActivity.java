/*
 * Activity base that turns on the swipe-back gesture unless the launching intent sets "canSwipe"
 * to false, and pairs the gesture with swipe open and close animations. Views passed to
 * addIgnoredView are exempt from the gesture. On destroy, those views are cleared and the layout
 * is released.
 */
package com.zaltatro.ktv.android.common.activity;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.common.R;
import com.zaltatro.common.swipeback.SwipeBackLayout;
import com.zaltatro.common.utils.DeviceUtils;

public class KtvSwipeBackActivity extends KtvBaseActivity {

	protected SwipeBackLayout swipeBackLayout;
	protected boolean canSwipe;

	private FragmentListDelegate.BackClickListener backClickListener = new FragmentListDelegate.BackClickListener() {
		
		@Override
		public void onBackClick(View v) {
			enableSwipeBack();
			DeviceUtils.hideSoftInput(KtvSwipeBackActivity.this);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to true when the extra is absent.
		canSwipe = getIntent().getBooleanExtra("canSwipe", true);
		if(canSwipe){
			overridePendingTransition(R.anim.comm_activity_open_swipe,
					R.anim.comm_activity_exit_swipe);
		}
		swipeBackLayout = getSwipeBackLayout();
		// Edge tracking and whole-area scrolling are set whatever canSwipe is; only
		// setEnableGesture follows it.
		swipeBackLayout.setEdgeTrackingEnabled(1);
		swipeBackLayout.setAllAreaCanScroll(true);
		swipeBackLayout.setEnableGesture(canSwipe);
		
	}
	
	public void addIgnoredView(View v) {
		
		swipeBackLayout.addIgnoredView(v);
	}
	
	public void removeIgnoredView(View v) {
		
		swipeBackLayout.removeIgnoredView(v);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		swipeBackLayout.clearIgnoredViews();
		swipeBackLayout.release();
	}
	
	@Override
	public void finish() {
		super.finish();
		// The transition is overridden after super.finish() so it applies to this closing. It is
		// skipped, together with hiding the keyboard, when swiping is off.
		if(canSwipe){
			DeviceUtils.hideSoftInput(this);
			overridePendingTransition(R.anim.comm_activity_open_swipe, R.anim.comm_activity_exit_swipe);
		}
	}
}
