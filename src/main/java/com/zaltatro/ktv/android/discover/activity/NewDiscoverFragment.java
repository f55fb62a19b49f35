/*
 * Shows a fixed page of five entrance tiles, each of which opens another fragment. Every tile uses
 * this fragment as its click listener. onClick records the click and passes it to onEntranceClick,
 * which chooses the target fragment by view id and logs a statistics event for three of the five
 * tiles. Nothing is loaded, so the lazy-load and scroll-to-top hooks do nothing.
 */
package com.zaltatro.ktv.android.discover.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.match.activity.JudgesMainFragment;
import com.zaltatro.ktv.android.match.activity.MatchMainFragment;
import com.zaltatro.ktv.android.song.activity.SingLineFragment;
import com.zaltatro.ktv.android.video.activity.VideoTeachMainFragment;
import com.zaltatro.ktv.stat.KtvStatistics;

/**
 * 新的“发现”界面。
 */
public class NewDiscoverFragment extends KtvSwipeBaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ktv_new_discover_entrance_fragment_layout, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding happens after the base setup, once the inflated view exists.
		bindEntranceClicks(view);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * All five views share one listener, so every id bound here needs a matching branch in
	 * onEntranceClick. An id without a branch does nothing.
	 */
	private void bindEntranceClicks(View view) {
		view.findViewById(R.id.ktv_rank_list_entrance).setOnClickListener(this);
		view.findViewById(R.id.ktv_match_entrance).setOnClickListener(this);
		view.findViewById(R.id.ktv_judge_entrance).setOnClickListener(this);
		view.findViewById(R.id.ktv_video_entrance).setOnClickListener(this);
		view.findViewById(R.id.ktv_teach_entrance).setOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public void scrollToTop() {
	}

	/** The entrances are fixed: nothing to load when the page is first shown. */
	@Override
	public void onLazyLoad() {
	}

	/**
	 * 入口的点击事件。
	 * 
	 */
	public void onEntranceClick(View clickView) {
		int id = clickView.getId();
		if(id == R.id.ktv_rank_list_entrance) {
			Bundle bundle = new Bundle();
			// The rank and video entrances pass this flag as false in a bundle; the other
			// entrances pass no arguments.
			bundle.putBoolean(SingLineFragment.NO_TITLE_NAV_VIEW_KEY, false);
			startFragment(KtvDiscoverHotRankFragment.class, bundle);
		} else if (id == R.id.ktv_match_entrance) {
			KtvStatistics.onEvent(activity, "ktv_click_find_maskedpk");
			startFragment(MatchMainFragment.class, null);
		} else if (id == R.id.ktv_judge_entrance) {
			KtvStatistics.onEvent(activity, "ktv_click_find_judge");
			startFragment(JudgesMainFragment.class, null);
		} else if (id == R.id.ktv_video_entrance) {
			Bundle bundle = new Bundle();
			bundle.putBoolean(SingLineFragment.NO_TITLE_NAV_VIEW_KEY, false);
			startFragment(DiscoverVideoFragment.class, bundle);
		} else if (id == R.id.ktv_teach_entrance) {
			// The only entrance that logs an event with an extra argument, the fixed value "2".
			KtvStatistics.onEventWithArgs(activity, "ktv_click_video_tap_teach", "2");
			startFragment(VideoTeachMainFragment.class, null);
		} 
	}

	@Override
	public void onClick(View v) {
		// A tracking failure is swallowed so the entrance still opens.
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {
		}
		onEntranceClick(v);
	}
	
}
