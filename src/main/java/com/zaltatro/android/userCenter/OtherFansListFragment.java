/*
 * Shows a paged list of the fans of the user whose id comes in the fragment arguments. Pages come
 * from FansListProtocol through the paging base class and go into a FriendListAdapter.
 * onViewCreated reads user_id, source and id_type before the base class asks for pages. The same
 * three values later decide the title-bar add-friend button, the empty-state text and how a tapped
 * row is opened.
 */
package com.zaltatro.android.userCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.userCenter.protocol.FansListProtocol;
import com.zaltatro.android.userCenter.ktvapp.FriendListAdapter;
import com.zaltatro.common.userCenter.FriendUpdateEvent;
import com.zaltatro.common.utils.FanxingEntryUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.fanxing.enterproxy.Source;

/**
 * 粉丝列表
 */
public class OtherFansListFragment extends ListPageLoadFragmentBase {

	/**
	 * Created in onViewCreated, so onUserEvent checks it for null before using it.
	 */
	private FriendListAdapter fansAdapter;
	private long userId;
	private int sourceType;
	private int idType;

	@Override
	protected String getFragmentName() {
		return "粉丝列表";
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		userId = this.getArguments().getLong("user_id");
		sourceType = this.getArguments().getInt("source", 0);
		// A missing id_type gives -1, which keeps the add-friend button in initTitleBar hidden.
		idType = this.getArguments().getInt("id_type", -1);
		fansAdapter = new FriendListAdapter(this, null);	
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void initTitleBar() {
		super.initTitleBar();

		getTitleDelegate().setTitle("粉丝");

		//添加好友
		if (idType == 2 && UserEnvironment.getUserId() > 0 && UserEnvironment.getUserId() == userId) {
			getTitleDelegate().setRightIconVisible(true);
			getTitleDelegate().setRightIconResource(R.drawable.ktv_ic_common_title_bar_add_friend);
			getTitleDelegate().setOnRightIconClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						DataCollector.getInstance().trackClick(v);
					} catch (Throwable e) {
						// 点击统计出错不影响点击处理
					}
					NavigationUtils.startAddFriendFragment(OtherFansListFragment.this);
				}
			});
		}
	}
	
	@Override
	protected FriendListResult requestPage() {
		FansListProtocol controller = new FansListProtocol();
		// Source 2 is sent to the protocol as 0, and any other source is passed unchanged. For
		// example, source 2 becomes request(userId, pageIndex, 0, 0, idType).
		if(sourceType == 2){
			FriendListResult result = controller.request(userId, pageIndex, 0, 0, idType);
			return result;
		}else{
			FriendListResult result = controller.request(userId, pageIndex, sourceType, 0, idType);
			return result;
		}	
	}

	@Override
	protected BaseAdapter getListAdapter() {
		return fansAdapter;
	}

	@Override
	protected void replaceData(FriendListResult result) {
		fansAdapter.setItems(result);
	}

	@Override
	protected void appendData(FriendListResult result) {
		fansAdapter.appendItems(result);
	}

	@Override
	protected void onUserEvent(FriendUpdateEvent event) {
		if (fansAdapter != null)
			fansAdapter.updateFollowStatus(event.getUserId(), event.getStatus());
	}

	
	
	@Override
	public void setupEmptyView(View emptyView) {
		// Only the viewer's own list gets these texts; other users' empty lists keep whatever the
		// layout provides.
		if (UserEnvironment.getUserId() > 0 && userId == UserEnvironment.getUserId()){	  	
			// An OutOfMemoryError while loading the icon is logged, so the titles below are still
			// set.
			try {
				((ImageView) emptyView.findViewById(R.id.empty_icon))
						.setImageResource(R.drawable.kg_mv_empty_icon);
			} catch (OutOfMemoryError e) {
				LogUtils.error(e);
			}
			TextView firstTitle = (TextView) emptyView
					.findViewById(R.id.empty_primary_title);
			TextView secondTitle = (TextView) emptyView
					.findViewById(R.id.empty_secondary_title);
			firstTitle.setVisibility(View.VISIBLE);
			secondTitle.setVisibility(View.VISIBLE);
			emptyView.findViewById(R.id.empty_add_friend).setVisibility(
					View.GONE);
			emptyView.findViewById(R.id.empty_icon).setVisibility(
					View.VISIBLE);
			firstTitle.setText("还没有粉丝");
			secondTitle.setText("多多表现自己，积攒人气吧");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The adapter's bitmaps are released with the view, while the adapter itself stays in its
		// field.
		fansAdapter.clearBitmapCache();
	}

	public int getContentType() {
		return 0;
	}
	
	@Override
	public void onItemClicked(ListView listView, View v, int position, long id) {
		if (getListAdapter() == null) return;

		FriendItem item = (FriendItem) getListAdapter().getItem(position);
		if (item == null) return;

		// A fan with star and live status both 1 opens the live entry; every other fan opens the
		// user zone.
		if(item.getStarStatus() == 1 && item.getLiveStatus() == 1) {
			FanxingEntryUtils.enter(getActivity(), Source.TING_USER_INFO_FOLLOW);
		}else{
			// A user type of 0 becomes 19, and source 2 overrides any type with 2. For example,
			// userType 0 on source 1 gives 19, and userType 5 on source 2 gives 2. The raw
			// userType is still passed separately.
			int entryType = item.getUserType();
            if (entryType == 0) {
                entryType = 19;
            }
			if(sourceType == 2){
				entryType = sourceType;
			}
			NavigationUtils.startKtvUserZone(this, item.getUserId(), entryType, item.getUserType(),getFragmentName());
			
		}
	}

}
