/*
 * Placeholder page for a video pager. It only shows a loading indicator, and each time it becomes
 * visible to the user it posts a VideoRefreshEvent on the default EventBus so that a subscriber
 * can load real content.
 */
package com.zaltatro.ktv.android.video.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.video.request.VideoRefreshEvent;

import de.greenrobot.event.EventBus;

public class VideoEmptyPlayerFragment extends KtvBaseFragment {

	private KtvEmptyView emptyView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent, so the XML root's layout params are not resolved
		// against the container.
		View view = inflater.inflate(R.layout.ktv_video_empty_player_layout, null);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		emptyView = (KtvEmptyView)view.findViewById(R.id.ktv_empty_view);
		emptyView.showLoading();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only a change to visible posts the event; becoming hidden posts nothing.
		if(isVisibleToUser){
			EventBus.getDefault().post(new VideoRefreshEvent());
		}
	}
	
}
