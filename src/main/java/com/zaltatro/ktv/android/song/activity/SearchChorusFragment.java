/*
 * Searches chorus works for a query and shows them in an expandable pull-to-refresh list, fetching
 * 20 per page. startSearch checks view readiness, network, login and whether the query is a
 * repeat, then resets paging and calls requestPage. requestPage holds the `loading` flag and
 * numbers each request; its callback drops replies that arrive after the fragment is gone or after
 * a newer request, then passes the result to onResultLoaded or onLoadFailed. Those two methods
 * clear `loading`, fill or extend the adapter, advance pageIndex and switch the visible state
 * through showState. They also report the outcome to a host handler through sendStateMessage.
 */
package com.zaltatro.ktv.android.song.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.song.songs.SearchOpusResultList;
import com.zaltatro.dto.sing.song.songs.SearchOpusResultList.SearchOpusEntity;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.loading.LoadingController;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvPTRExpandableListView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.DecorationUtils;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SearchOpusProtocol;
import com.zaltatro.ktv.android.record.helper.ChorusRecordHelper;
import com.zaltatro.ktv.android.record.helper.RecordLauncher;
import com.zaltatro.ktv.android.song.SearchCallback;
import com.zaltatro.ktv.android.song.SongsParentFragment;
import com.zaltatro.ktv.android.song.adapter.KtvSearchChorusAdapter;
import com.zaltatro.ktv.android.song.helper.KtvAppGuideHelper;
import com.zaltatro.ktv.android.song.view.SearchHeaderController;
import com.zaltatro.ktv.android.song.view.SearchHeaderView;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜合唱的fragment
 */
@FragmentId(id = 641273474)
public class SearchChorusFragment extends KtvSwipeBaseFragment  implements View.OnClickListener, SearchCallback {



	/**
	 * Page size. With hasMorePages and a total of 45: page 1 gives 45 > 20, page 2 gives 45 > 40,
	 * page 3 gives 45 > 60 = false, so paging stops after three pages.
	 */
	private static final int PAGE_COUNT = 20;
	/**
	 * Lets only one page request be in flight: requestPage sets it, and onResultLoaded,
	 * onLoadFailed and startSearch clear it.
	 */
	private boolean loading;
	/**
	 * Number of the latest request; responses carrying an older number are ignored.
	 */
	private int requestSeq;
	/**
	 * Its refreshable view is an ExpandableListView, which the adapter and the divider setup below
	 * both use.
	 */
	private KtvPTRExpandableListView resultList;
	private KtvSearchChorusAdapter adapter;  //使用searchChorusAdapter

	private KtvEmptyView emptyView;
	private LoadingController stateHelper;
	/**
	 * Query of the last search that actually started; used for duplicate checks, load-more and
	 * retries.
	 */
	private String lastQuery;
	/**
	 * Set by onChildFragmentAdded and read by getHandler; held weakly so this fragment does not
	 * keep the other fragment alive.
	 */
	private WeakReference<KtvBaseFragment> parentFragmentRef;

	private int pageSize = PAGE_COUNT; // 搜索每页显示的数量

	/**
	 * One-based number of the next page to fetch; reset to 1 by startSearch and advanced after
	 * each non-empty page.
	 */
	private int pageIndex = 1;

	/**
	 * Latest requested query and force flag, stored even when the search cannot run yet, so
	 * onViewCreated and onStatusChanged can replay them.
	 */
	private String query;
	private boolean forceRefresh;
	private int sortMode;
	private SearchHeaderController headerController;
	private SearchHeaderView correctionHeader;

	/**
	 * Created on the first chorus button click and reused after that; source type and position are
	 * overwritten on every click.
	 */
	private ChorusRecordHelper playParams;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		// Forced, so the initial search runs even when `query` equals lastQuery.
		search(query, true);
		UmsAgent.trackEventWithValue(activity, "ktv_click_search_chorus", "2");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ktv_search_chorus_result_layout, container, false);
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
	}

	@Override
	public void onFragmentFirstStart() {
		super.onFragmentFirstStart();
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
		// Replays the stored query each time the page is shown; a repeat of the same query without
		// force returns early in startSearch.
		if (isShow) {
			search(query, forceRefresh);
		}
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
	}
	
	/**
	 * 初始化界面,获取控件
	 */
	private void initViews(View view) {
		// Order matters: the adapter needs the list's refreshable view, LoadingController needs
		// emptyView, and setupListeners runs last because it uses both adapter and emptyView.
		resultList = (KtvPTRExpandableListView) view.findViewById(com.zaltatro.common.R.id.ktv_search_song_list);
		view.findViewById(R.id.ktv_search_accompany_feedback).setVisibility(View.GONE);
		// Pull gestures are off; later pages arrive only through the onPullUpToRefresh callback
		// registered in setupListeners.
		resultList.setMode(PullToRefreshBase.Mode.DISABLED);   //禁用下来刷新和上拉加载

		correctionHeader = new SearchHeaderView(activity);
		correctionHeader.setCallback(this);
		resultList.addHeaderView(correctionHeader.getView());   //向listview添加Header
		adapter = new KtvSearchChorusAdapter(this,true, resultList.getRefreshableView()); //使用searchChorusAdapter
		resultList.setExpandAdapter(adapter);
		emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
		emptyView.setMatchParentStyle();
		emptyView.hideAllView();
		emptyView.showLoading();
		stateHelper = new LoadingController(emptyView, this);
		headerController = new SearchHeaderController(this, view);
		headerController.init();

		// 去掉listview底部的分隔条
		resultList.getRefreshableView().setChildDivider(null);
		resultList.getRefreshableView().setDividerHeight(0);
		resultList.getRefreshableView().setGroupIndicator(null);
		resultList.getRefreshableView().setChildIndicator(null);
		setupListeners();
	}


	/**
	 * 设置监听器
	 */
	private void setupListeners() {
		resultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// Skipped while a request is pending; requestPage checks the same flag.
				if (!loading) {
					requestPage(lastQuery, pageIndex);
				}
			}
		});
		adapter.setListener(new KtvSearchChorusAdapter.OnChorusActionListener() {
			@Override
			public void onAvatarClick(long userId) {
				openUserPage(userId);
			}

			@Override
			public void onEntityClick(SearchOpusEntity entity) {
				openPlayer(entity);
			}

			@Override
			public void onChorusButtonClick(SearchOpusEntity entity,int position) {
				ChorusOpusInfo chorusOpusInfo = toChorusOpusInfo(entity);
				// When the work has no parent id, its own opus id is used as the parent.
				if (chorusOpusInfo.getOpusParentId() == 0) {
					chorusOpusInfo.setOpusParentId(chorusOpusInfo.getOpusId());
				}
				if (playParams == null) {
					playParams = new ChorusRecordHelper(true);
				}
				// The source type comes from a static flag on SearchSongFragment, so it reflects
				// the latest search there and not this fragment.
				playParams.setSourceType(SearchSongFragment.isSearchFromTopic ? RecordLauncher.FROM_TOPIC : RecordLauncher.FROM_SEARCH);
				playParams.setPosition(position);

				// When the host is a SongsParentFragment with a guide helper, the helper may take
				// over the click. If the app is installed and getInstallGoType is 1, it reports
				// "3", stops playback and returns. If the app is not installed and a guide dialog
				// is due, it reports "2", shows the dialog and returns. Otherwise it reports "1"
				// and recording starts.
				if(getParentFragment() instanceof  SongsParentFragment){
					KtvAppGuideHelper guideHelper = ((SongsParentFragment) getParentFragment()).getAppGuideHelper();
					if (guideHelper != null) {
						guideHelper.setChorusOpusInfo(chorusOpusInfo);
						guideHelper.refreshDownloadState();
						guideHelper.setOpusHandler(playParams);
						guideHelper.setClickSource("18");
						if (guideHelper.isAppInstalled()) {
							if(guideHelper.getInstallGoType() == 1){
								guideHelper.reportClickEvent("ktv_tosing_search_chorus_click", "3");
								guideHelper.stopPlayback();
								return;
							}
						} else {
							if(guideHelper.shouldShowGuideDialog()){
								guideHelper.reportClickEvent("ktv_tosing_search_chorus_click", "2");
								guideHelper.showGuideDialog();
								return;
							}
						}
						guideHelper.reportClickEvent("ktv_tosing_search_chorus_click", "1");
					}
				}
				playParams.start(activity,SearchChorusFragment.this, chorusOpusInfo);
			}
		});
		emptyView.setErrorViewClickListener(new View.OnClickListener() {
			public void onErrorViewClick(View view) {
				// Retry from the error view: it shows a toast when offline, otherwise it requests
				// the current pageIndex of lastQuery.
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					ToastUtils.show(activity, R.string.no_network);
					return;
				}
				requestPage(lastQuery, pageIndex);
			}

			@Override
			public void onClick(View view) {
				try {
					DataCollector.getInstance().trackClick(view);
				} catch (Throwable e) {
				}
				onErrorViewClick(view);
			}
		});
	}

	protected void openUserPage(long kuGouId) {
		// Ids of zero or below are ignored, so no zone page opens for them.
		if (kuGouId>0){
			FragmentStartHelper.openZonePage(kuGouId);
		}
	}

	private void openPlayer(SearchOpusEntity entity) {
		// Passes the opus id, song name, opus hash and owner id to the player fragment.
		Bundle bd = new Bundle();
		bd.putLong("PLAY_OPUS_ID_KEY", entity.getOpusId());
		bd.putString("PLAY_OPUS_NAME_KEY", entity.getSongName());
		bd.putString("PLAY_OPUS_HASH_KEY", entity.getOpusHash());
		bd.putLong("PLAY_OWNER_ID_KEY", entity.getKugouId());
		startFragment(PlayOpusFragment.class, bd);

	}

	@Override
	public void startSearch(String query, String detailQuery, int resourceId, int position, int sortMode,
					boolean forceRefresh) {
		// These are stored before the early returns so a search blocked by a missing view, network
		// or login can be replayed later.
		this.query = query;
		this.forceRefresh = forceRefresh;
		// The views exist only after initViews; before that, only the stored values change.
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
		// A non-forced repeat of the current query does nothing. With force, the request is resent
		// even for the same text.
		if (!forceRefresh && query.equals(lastQuery)) {
			return;
		}
		// 保存关键字
		lastQuery = query;
		this.sortMode = sortMode;
		// A pending older request is not allowed to block the new search; requestPage then bumps
		// requestSeq, so the older reply is dropped.
		loading = false;
		pageIndex = 1;
		showState(3);  //设置状态为加载中。
		adapter.clear();  //清空adapter
		requestPage(query, 1);
	}

	@Override
	public void presetSearch(String query, String detailQuery, int resourceId, int position,
			boolean forceRefresh) {
		this.query = query;
		this.forceRefresh = forceRefresh;
		// Stores the query and logs an event but sends no request; the search runs in
		// onViewCreated or onStatusChanged.
		UmsAgent.trackEvent(activity, "ktv_click_search_chorus");
	}

	public void search(String query, boolean forceRefresh) {
		// Runs a search with sortMode 1 and empty detail, resource and position values.
		startSearch(query, "", 0, 0, 1, forceRefresh);
	}

	/**
	 * 显示具体的状态
	 *
	 */
	private void showState(int state) {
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
					emptyView.setErrorMessage(activity.getResources().getString(R.string.ktv_no_network_click_tips));
				} else {
					emptyView.setErrorMessage(activity.getResources().getString(R.string.ktv_load_fail_click_tips));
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

	private void requestPage(final String query, final int pageIndex) {
		if (loading) {
			return;
		}
		if (pageIndex == 1) {
			// A full-page loading view appears only for the first page; later pages use the list's
			// load-more footer.
			emptyView.showLoading();
		}
		loading = true;
		// Captured per request so its callbacks can tell whether a newer request has been sent
		// since.
		final int seq = ++requestSeq;
		stateHelper.bind(false, this);   //显示等待状态
		SearchOpusProtocol protocol = new SearchOpusProtocol(activity);
		// Arguments in order: query, one-based page, page size, sortMode, and the constant 1.
		protocol.request(query, pageIndex, pageSize, sortMode,1, new SearchOpusProtocol.SearchOpusCallback() { //进行搜合唱作品的请求
			@Override
			public void onSuccess(SearchOpusResultList result) {
				// The fragment may be gone when the response arrives; its views must not be
				// touched then. A response to a request that a newer one replaced is dropped.
				if (!isAlive() || seq != requestSeq) {
					return;
				}
				onResultLoaded(result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
				if (!isAlive() || seq != requestSeq) {
					return;
				}
				onLoadFailed(errorMessage);
			}
		});
	}

	/**
	 * Branches on the pageIndex field and not on the page that was requested. An empty first page
	 * shows the empty state and sends message 1. An empty later page turns off load-more. A
	 * non-empty page is set or appended, pageIndex advances, the list is shown and message 2 is
	 * sent.
	 */
	private void onResultLoaded(SearchOpusResultList result) { // 处理加载页面时的状态
		loading = false;
		if (resultList == null || adapter == null) {
			return;
		}
		stateHelper.onPause();
		emptyView.hideAllView();

		resultList.onRefreshComplete();   //完成刷新。
		if (pageIndex == 1) {
			adapter.clear();
		}
		ArrayList<SearchOpusEntity> list = result.getKSongEntities();
		if (CollectionUtils.isEmpty(list)) {
			if (pageIndex == 1) {
				UmsAgent.trackEventWithValue(activity, "ktv_enter_search_chorus_nothing", "1" + "#" + lastQuery);
				showState(1);  //显示空状态
				sendStateMessage(1);
			} else {   //加载更多
				resultList.setLoadMoreEnable(false);
				resultList.loadFinish(true);
			}
		} else {
			// Collects each entry's owner id so DecorationManager can preload decorations for
			// those users; no callback is given.
			List<Long> userIds = DecorationUtils.convertList(list, true, false,
					new DecorationUtils.Converter<SearchOpusEntity, Long>() {
								@Override
								public void convert(SearchOpusEntity obj, List<Long> results) {
									results.add(obj.getKugouId());
								}
							});
			DecorationManager.getInstance().loadWithCallback(
					UserIdentity.ofUserIds(userIds), null);

			if (pageIndex == 1) {
				adapter.setEntities(list);
				// The reset to the top is posted 100 ms later, after the list has taken the new
				// entities.
				resultList.getRefreshableView().postDelayed(new Runnable() {

					@Override
					public void run() {
						resultList.getRefreshableView().setSelection(0);
					}
				}, 100);
				if (correctionHeader != null) {
					// The correction tip shows only when correctionforce is 1 and the tip is
					// non-empty; otherwise the header text is cleared.
					if (result.getCorrectionforce() == 1 && !FormatUtil.isEmptyOrNull(result.getCorrectiontip())) {
						correctionHeader.setCorrectionText(result.getCorrectiontip(), lastQuery);
					} else {
						correctionHeader.setCorrectionText("", "");
					}
				}
			} else {
				adapter.appendEntities(list);
			}
			// Checked before pageIndex++ so the product counts pages already loaded, including
			// this one.
			boolean hasMore = hasMorePages(result.getTotalCount());
			resultList.setLoadMoreEnable(hasMore);
			resultList.loadFinish(!hasMore);   //看一下是否能加更把，或者是否完成加载
			pageIndex++;

			showState(0);
			sendStateMessage(2);

		}
	}

	protected boolean hasMorePages(int totalCount) {
		// With pageSize 20, a total of 40 on page 2 gives 40 > 40 = false, so a full final page
		// ends paging.
		return totalCount > (pageSize * pageIndex);
	}

	/**
	 * Load-more is turned off after any failure. With nothing listed, it sends message 5 and shows
	 * the error state. With entries already listed, it keeps them and shows a toast, falling back
	 * to the service-error string when the message is empty.
	 */
	private void onLoadFailed(String errorMessage) {
		loading = false;
		if (resultList == null || adapter == null) {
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
			// When a failure leaves pageIndex at 1 while entries are listed, the counter moves to
			// 2 so the next pull asks for page 2.
			if (pageIndex == 1) {
				pageIndex++;
			}
			String message = FormatUtil.isEmptyOrNull(errorMessage) ? getString(R.string.ktv_service_error) : errorMessage;
			stateHelper.showToast(message);
		}
	}

	/**
	 * 发送消息通知宿主Fragment请求状态
	 */
	private void sendStateMessage(int message) {
		if (getHandler() != null) {
			Message msg = new Message();
			msg.what = message;
			getHandler().handleMessage(msg);
		}
	}

	@Override
	public Handler getHandler() {
		// Uses the handler from getPosition7 when the referenced fragment is a SearchSongFragment,
		// and the base handler otherwise.
		if (parentFragmentRef != null && parentFragmentRef.get() instanceof SearchSongFragment) {
			return ((SearchSongFragment) parentFragmentRef.get()).getPosition7();
		}
		return super.getHandler();
	}

	@Override
	public void onChildFragmentAdded(KtvBaseFragment childFragment) {
		parentFragmentRef = new WeakReference<KtvBaseFragment>(childFragment);
	}

	@Override
	public void onClick(View v) {
		// Any Throwable from tracking is swallowed so handleClick always runs.
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {
		}
		handleClick(v);
	}

	public void handleClick(View v) {
		int id = v.getId();
		// Error-view retry fetches page 1 of lastQuery if it is non-empty. The smart layout runs a
		// forced search with sortMode 0.
		if (id == R.id.ktv_emptylayout_view_error_wrap) {
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				ToastUtils.show(activity, R.string.no_network);
				return;
			}
			if (!TextUtils.isEmpty(lastQuery)) {
				requestPage(lastQuery, 1);
			}
		} else if (id == R.id.ktv_smart_layout) {
			startSearch(lastQuery, "", 0, 0, 0, true);
		}
	}

	/**
	 * One PlayerBase fills both the chorus player and the player. The parent id starts as the opus
	 * id.
	 */
	public static ChorusOpusInfo toChorusOpusInfo(SearchOpusEntity entity) {
		ChorusOpusInfo chorusOpusInfo = new ChorusOpusInfo();
		PlayerBase playerBase = new PlayerBase();
		playerBase.setPlayerId(entity.getKugouId());
		playerBase.setNickname(entity.getNickName());
		playerBase.setHeadImg(entity.getHeadUrl());
		chorusOpusInfo.setOpusId(entity.getOpusId());
		chorusOpusInfo.setChorusPlayer(playerBase);
		chorusOpusInfo.setOpusParentId(entity.getOpusId());
		chorusOpusInfo.setCreateTime(entity.getCreateTime());
		chorusOpusInfo.setOpusName(entity.getSongName());
		chorusOpusInfo.setOpusHash(entity.getOpusHash());
		chorusOpusInfo.setSongHash(entity.getSongHash());
		chorusOpusInfo.setSongId(entity.getSongId());
		chorusOpusInfo.setPlayer(playerBase);
		return chorusOpusInfo;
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
