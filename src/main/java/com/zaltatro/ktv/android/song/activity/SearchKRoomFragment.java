/*
 * Searches rooms by keyword and shows them in a pull-to-refresh list, 20 per page. startSearch
 * checks view readiness, network, login and repeats, bumps searchGeneration, clears the adapter
 * and calls requestPage. requestPage puts the keyword into the shared queryArgs array and sends a
 * zero-based page number to SearchRoomRequest; replies from an older search, or after the fragment
 * is gone, are ignored. onRoomsLoaded and onLoadFailed update the adapter, paging and the visible
 * state, and report to the host handler through sendStateMessage.
 */
package com.zaltatro.ktv.android.song.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.common.widget.loading.LoadingManager;
import com.zaltatro.ktv.android.common.loading.LoadingController;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.kroom.entity.Room;
import com.zaltatro.ktv.android.kroom.entity.RoomList;
import com.zaltatro.ktv.android.kroom.request.SearchRoomRequest;
import com.zaltatro.ktv.android.kroom.support.RoomEnterHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.song.SearchCallback;
import com.zaltatro.ktv.android.kroom.adapter.SearchRoomAdapter;
import com.zaltatro.ktv.android.song.view.SearchHeaderController;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.List;

/**
 * K歌房搜索结果
 *
 */
@FragmentId(id = 959109298)
public class SearchKRoomFragment extends KtvSwipeBaseFragment implements View.OnClickListener, SearchCallback {

	private KtvPullToRefreshListView resultList;
	private SearchRoomAdapter adapter;

	private KtvEmptyView emptyView;
	private SearchHeaderController headerController;
	private LoadingController stateHelper;
    /**
     * Latest requested query, stored even when the search cannot run, so onViewCreated and
     * onStatusChanged can replay it.
     */
    private String lastQuery;

	/**
	 * Keyword of the search that actually started; used for duplicate checks, load-more and
	 * retries.
	 */
	private String currentKeyword;

	/**
	 * The same one-element array goes to the adapter at construction and to every
	 * SearchRoomRequest, so writing slot 0 gives both the current keyword.
	 */
	private String[] queryArgs = new String[1];
	private int pageSize =20; // 搜索每页显示的数量

	/**
	 * One-based here; requestPage sends pageIndex - 1 to the server.
	 */
	private int pageIndex =1;

	private boolean forceRefresh;
	private boolean loading =false;

	/**
	 * Bumped by each new search; responses from an older search are ignored.
	 */
	private int searchGeneration;

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
	}

	@Override
	public void onFragmentPause() {
		super.onFragmentPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ktv_search_result_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupViews(view);

		// Forced, so the initial search runs even if the keyword matches currentKeyword.
		search(lastQuery, true);
	}

	public void setupViews(View view) {
		initViews(view);
		setupListeners();
	}

	private void initViews(View view) {
		resultList = (KtvPullToRefreshListView)view.findViewById(com.zaltatro.common.R.id.ktv_search_song_list);
		resultList.setMode(PullToRefreshBase.Mode.DISABLED);
		resultList.setLoadMoreEnable(true);
		view.findViewById(R.id.ktv_search_accompany_feedback).setVisibility(View.GONE);
		adapter =new SearchRoomAdapter(this, queryArgs);
		// 点一行进那个房间（同 KTVSearchFragment 给这个 adapter 设的）
		adapter.setOnItemClickListener(new SearchRoomAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Enters the room at the clicked position, with entry source "3".
				new RoomEnterHelper(SearchKRoomFragment.this, (Room) adapter.getItemT(position)).enterRoom("3");
			}
		});
		resultList.setAdapter(adapter);
		headerController =new SearchHeaderController(this, view);
		emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
		emptyView.setMatchParentStyle();
		emptyView.setLoadingTimeSpec(LoadingManager.timeSearch);
		emptyView.setErrorViewClickListener(this);
		emptyView.hideAllView();
		stateHelper =new LoadingController(emptyView, this);
		ListViewUtils.setupListView(resultList.getRefreshableView());
	}

	/**
	 * 显示具体的状态
	 *
	 */
	public void showState(int state) {
		if (emptyView == null) {
			return;
		}
		emptyView.hideAllView();
		resultList.setVisibility(View.GONE);
		headerController.init();
		switch (state) {
		case 3:
			emptyView.showLoading();
			break;
		case 2: {
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				emptyView
						.setErrorMessage(activity.getResources().getString(R.string.ktv_no_network_click_tips));
			} else {
				emptyView
						.setErrorMessage(activity.getResources().getString(R.string.ktv_load_fail_click_tips));
			}
			stateHelper.hide();
			break;
		}
		case 1:
			headerController.showContent();
			break;
		case 0:
            resultList.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void search(String query, boolean forceRefresh) {
		// Passes sortMode 1, but this class's startSearch does not read sortMode.
		startSearch(query, "", 0, 0,1, forceRefresh);


	}

	private void setupListeners() {
		resultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Called on every pull-up; requestPage's `loading` check stops a second request.
				requestPage(currentKeyword, pageIndex);

			}
		});
	}

	private void requestPage(final String query, final int pageIndex) {
		if (loading) {
			return;
		}
		if (pageIndex == 1) {
			emptyView.showLoading();
		}
		loading =true;
		if(queryArgs == null){
			queryArgs = new String[1];
		}
		// Updated before the request so the adapter uses the keyword of the page being loaded.
		queryArgs[0] = query;
		if (adapter != null) {
			adapter.setKeyword(query);
		}
		stateHelper.bind(false, this);   //显示等待状态
		// Captured but not bumped here, so every page of the current search is accepted, while a
		// reply from a search that startSearch replaced is dropped.
		final int generation = searchGeneration;
		new SearchRoomRequest(activity).searchRooms(new ResponseListener<RoomList>(){

			@Override
			public void onSuccess(RoomList response) {
				if (!isAlive() || generation != searchGeneration) {
					return;
				}
				onRoomsLoaded(response);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
				if (!isAlive() || generation != searchGeneration) {
					return;
				}
				onLoadFailed(errorMessage);
			}
		}, queryArgs, pageIndex > 0 ? pageIndex - 1 : pageIndex, pageSize);
	}

	private void onRoomsLoaded(RoomList result){
		loading =false;
		if (resultList== null|| adapter == null) {
			return;
		}
		resultList.onRefreshComplete();   //完成刷新。
		// Uses the pageIndex field. The first page replaces the list; later pages append.
		if (pageIndex == 1) {
			adapter.clear();
		}
		stateHelper.onPause();

		List<Room> list = result.getRoom_list();
		if (CollectionUtils.isEmpty(list)) {
			if (pageIndex == 1) {
				showState(1);  //显示空状态
				sendStateMessage(1);
			} else {   //加载更多
                resultList.setLoadMoreEnable(false);
				resultList.loadFinish(true);
			}
		} else {
			if (pageIndex == 1) {
				adapter.setList(list);
				resultList.getRefreshableView().postDelayed(new Runnable() {

					@Override
					public void run() {
						resultList.getRefreshableView().setSelection(0);
					}
				}, 100);
			} else {
				adapter.addData(list);
			}
			// Checked before pageIndex++. With a total of 30: page 1 gives 30 > 20, so more pages
			// remain; page 2 gives 30 > 40 = false, so load-more ends.
			boolean hasMore = hasMorePages(result.getTotal_num());
            resultList.setLoadMoreEnable(hasMore);
			resultList.loadFinish(!hasMore);   //看一下是否能加更把，或者是否完成加载

            pageIndex++;

			showState(0);
			sendStateMessage(2);

		}

	}


	/**
	 * Load-more is turned off after any failure. With nothing listed, it sends message 5 and shows
	 * the error state. With rooms already listed, it keeps them and shows a toast, falling back to
	 * the service-error string when the message is empty.
	 */
	private void onLoadFailed(String errorMessage){
		loading =false;
		if (resultList == null || adapter ==null) {
			return;
		}
		// 设置状态
        resultList.setLoadMoreEnable(false);
		resultList.loadFinish(true);

		resultList.onRefreshComplete();

		if (adapter.isEmpty()) {
			sendStateMessage(5);
			showState(2);
		} else {
			emptyView.hideAllView();
			if (pageIndex == 1) {
				pageIndex++;
            }
			String message = FormatUtil.isEmptyOrNull(errorMessage) ? getString(R.string.ktv_service_error) : errorMessage;
			stateHelper.showToast(message);
		}
	}

	protected boolean hasMorePages(int totalCount) {
		return totalCount > (pageSize * pageIndex);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null){
			// Lets the adapter free what it holds once the fragment is destroyed.
			adapter.release();
		}
	}

	/**
	 * 发送消息通知宿主Fragment请求状态
	 */
	private void sendStateMessage(int message) {
		// Calls handleMessage directly on the calling thread. Codes used here: 1 empty, 2 results,
		// 5 failure with nothing listed.
		if(getHandler() != null){
			Message msg = new Message();
			msg.what = message;
			getHandler().handleMessage(msg);
		}
	}

	@Override
	public void onSkinAllChanged() {
		super.onSkinAllChanged();
		// Redraws rows so they take the new skin.
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {
		}
		handleClick(v);
	}

	public void handleClick(View v) {
		int id = v.getId();
		// Error-view retry runs a full forced search of currentKeyword, which resets paging. The
		// smart layout runs a forced startSearch of the same keyword.
		if (id == R.id.ktv_emptylayout_view_error_wrap) {
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				ToastUtils.show(activity, R.string.no_network);
				return;
			}
			if (!TextUtils.isEmpty(currentKeyword)) {
				search(currentKeyword,true);
			}
		} else if (id == R.id.ktv_smart_layout) {
			startSearch(currentKeyword, "", 0, 0,0, true);
		}
	}

	@Override
	public void startSearch(String query, String detailQuery, int resourceId, int position, int sortMode, boolean forceRefresh) {
		// Stored before the early returns so a blocked search can be replayed by onStatusChanged.
		this.lastQuery = query;
		this.forceRefresh = forceRefresh;
		if (resultList == null || adapter == null) {
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			showState(2);
			return;
		}
		if (!UserEnvironment.isLogin()) {
			DeviceUtils.showLoginRequired(activity);
			return;
		}
		// A non-forced repeat of the current keyword does nothing.
		if (!forceRefresh && query.equals(currentKeyword)) {
			return;
		}
		// 保存关键字
		this.currentKeyword = query;
		// A pending request must not block the new search; the generation bump makes its reply be
		// ignored.
		loading =false;
		searchGeneration++;
		pageIndex =1;
		showState(3);  //设置状态为加载中。
		// release is used here to empty the adapter before the first page of the new search.
		adapter.release();  //清空adapter，释放资源
		requestPage(query,1);
	}

	@Override
	public void presetSearch(String query, String detailQuery, int resourceId, int position, boolean forceRefresh) {
		// Stores the query and logs an event but sends no request; the search runs in
		// onViewCreated or onStatusChanged.
		this.lastQuery = query;
		this.forceRefresh = forceRefresh;
		UmsAgent.trackEvent(activity, "ktv_kroom_tab_enter");
	}

	@Override
	public void onLazyLoad() {
		// Scrolls the result list back to the top.
		if(resultList != null)
			resultList.setSelection(0);
	}

	/**
	 * 页面到最前显示
	 */
	public void onStatusChanged(boolean isShow) {
		// Replays the stored query and force flag each time the page is shown.
		if (isShow) {
			search(lastQuery, forceRefresh);
		}
	}


	@Override
	public void reportPageSelected(boolean isSelected) {
		try {
			// Tracking failures are swallowed so onStatusChanged always runs.
			DataCollector.getInstance().trackPageSelected(this);
		} catch (Throwable e) {
		}
		onStatusChanged(isSelected);
	}
}
