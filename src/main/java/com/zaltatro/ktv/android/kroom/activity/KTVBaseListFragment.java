/*
 * Drives a paged, pull-to-refresh list on top of a title fragment, for data whose response type D
 * holds a List<T>. A subclass supplies a layout, binds an adapter, implements parseList and calls
 * startRequest with a protocol; the protocol reports back through the single dataCallback. That
 * callback posts a handler message, and dispatchMessage routes the data into handleData or
 * handleError. pageIndex is the shared cursor: it is reset to 0 for a fresh load, sent with every
 * request, and advanced only after a successful normal load, so page 0 replaces the rows and later
 * pages append to them.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.PullToRefreshListView;
import com.zaltatro.common.widget.listview.extra.PullToRefreshAdapterViewBase;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表基类，封装通用的列表分页、初始化、加载、PTR等逻辑 只适合数据类型是 List<xx> 的列表，其他类型的还请自行在子类中实现
 */
public abstract class KTVBaseListFragment<T, D, V extends PullToRefreshAdapterViewBase>
		extends KtvBaseTitleFragment {

	private View rootView;

	/**
	 * Handler message codes posted by dataCallback and read by dispatchMessage; they only need to
	 * differ from each other and from any codes the superclass handles.
	 */
	private static final int MSG_LOAD_MORE = 1001;
	private static final int MSG_LOAD_DATA = 1002;
	private static final int MSG_LOAD_FAIL = 1003;

	/** 列表当前页 */
	private int pageIndex = 0;

	/** 列表每页数据量 */
	private int pageSize = 20;

	private PullToRefreshAdapterViewBase refreshView;
	protected KtvEmptyView emptyView;

	private BaseListAdapter2 adapter;

	/** 网络访问是否正在请求中 */
	private boolean requesting = false;
	/**
	 * Set while a pull-down refresh is shown as running; pull-down is ignored while it is true,
	 * and every failure or normal load clears it.
	 */
	private boolean refreshing = false;
	/**
	 * When true, startRequest goes through requestRefresh, and each response posts MSG_LOAD_MORE
	 * and then starts a new request from page 0 with the flag cleared.
	 */
	private boolean pendingRefresh = false;

	/**
	 * The last protocol passed to startRequest, reused by pull-to-refresh, pull-up and the error
	 * view's retry, so a subclass must call startRequest once before those gestures can load
	 * anything.
	 */
	private BaseProtocol protocol;
	private ResponseListener<D> dataCallback;

	// 是否前台显示
	protected boolean visible = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * initViews must run before initCallback and after rootView is stored, because it looks its
	 * views up through rootView.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.rootView = view;

		initViews();
		initCallback();

	}

	/**
	 * Falls back to the activity's view tree while onViewCreated has not yet stored the root view.
	 */
	protected View findView(int id) {
		if (rootView != null) {
			return rootView.findViewById(id);
		}
		return getActivity().findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public V getArguments2() {
		return (V) refreshView;
	}

	public int getPosition7() {
		return this.pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Grid lists take the adapter through their own display-mode setter; every other list type
	 * gets it directly.
	 */
	protected void bindAdapter(BaseListAdapter2 adapter) {
		this.adapter = adapter;
		if (refreshView instanceof KtvPTRGridListView) {
			((KtvPTRGridListView) refreshView).setAdapterByDisPlayMode(
					this.adapter, 1);
		} else {
			refreshView.setAdapter(this.adapter);
		}

	}

	/**
	 * 释放所有对adapter的引用，并设置refreshView的数据为null
	 */
	protected void releaseList() {
		if (refreshView != null) {
			refreshView.setAdapter(null);
			refreshView.setOnScrollListener(null);
			refreshView = null;
		}
		adapter = null;
	}

	/**
	 * 显示加载中并回到第一页
	 */
	protected void resetAndShowLoading() {
		emptyView.showLoading();
		pageIndex = 0;
	}

	/**
	 * A null protocol is logged and ignored, leaving the previous request state unchanged.
	 * Otherwise the request uses the current pageIndex, so callers reset it to 0 first when they
	 * want the first page.
	 */
	protected void startRequest(BaseProtocol protocol) {

		if (protocol == null) {
			Log.e("KTVBaseListFragment",
					"---protocol is null,please look at:KTVBaseListFragment");
			return;
		}
		this.protocol = protocol;

		// Stays true until handleData or handleError runs, which blocks overlapping pull-up or
		// pull-down requests.
		requesting = true;
		this.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		if (this.pendingRefresh) {
			this.requestRefresh();
		} else {
			this.isSpecialFragment();
		}

	}

	protected ResponseListener getCallback() {
		return dataCallback;
	}

	/**
	 * Default request path; subclasses override it to call their own request API with
	 * getCallback(), getPosition7() and getPageSize().
	 */
	protected void isSpecialFragment() {
		protocol.onProgress(this.dataCallback, pageIndex, pageSize);
	}

	protected void requestRefresh() {
		protocol.onProgressFailed(this.dataCallback, pageIndex, pageSize);
	}

	/**
	 * The layout must contain both R.id.ktv_kroom_base_list and R.id.ktv_empty_view, or an
	 * IllegalArgumentException is thrown. The empty view starts in its loading state and its error
	 * view becomes a retry button.
	 */
	private void initViews() {
		refreshView = (PullToRefreshAdapterViewBase) rootView.findViewById(R.id.ktv_kroom_base_list);
		if (refreshView == null) {
			throw new IllegalArgumentException("xml 中必须包含 R.id.ktv_kroom_base_list");
		}
		emptyView = (KtvEmptyView) rootView.findViewById(R.id.ktv_empty_view);
		if (emptyView == null) {
			throw new IllegalArgumentException("xml 中必须包含 R.id.ktv_empty_view");
		}

		refreshView.setOnRefreshListener(new PullRefreshListener());
		refreshView.setOnScrollListener(new ListScrollListener());

		onStatusChanged(true);
		if (emptyView == null) {
			emptyView = new KtvEmptyView(getActivity());
		}

		emptyView.showLoading();
		emptyView.setErrorViewClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
		               DataCollector.getInstance().trackClick(v);
		        } catch (Throwable e) {
		        }
				handleClick(v);
			}

			// Retry only when the network is up; it restarts from page 0 with the stored protocol,
			// so it does nothing useful before the first startRequest.
			public void handleClick(View v) {
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					ToastUtils.show(activity, "似乎没有网络哦");
				} else {
					emptyView.showLoading();
					pageIndex = 0;
					KTVBaseListFragment.this.startRequest(protocol);
				}
			}
		});

	}

	private void initCallback() {
		dataCallback = new ResponseListener<D>() {
			@Override
			public void onSuccess(final D data) {

				if (!isAlive()) {
					return;
				}
				// Results go through the fragment handler rather than being applied here, so list
				// and view changes happen in dispatchMessage.
				Message msg = Message.obtain();
				if (pendingRefresh){
					msg.what = MSG_LOAD_MORE;
				} else {
					msg.what = MSG_LOAD_DATA;
				}
				msg.obj = data;

				sendMessageExcuteAfterFirstStart(getHandler(), msg);

				if (pendingRefresh) {
					pendingRefresh = false;
					pageIndex = 0;
					startRequest(protocol);
				}
			}

			@Override
			public void onFailure(int errCode, String responseMsg,
					ProtocolError error) {
				if (LogUtils.isDebug) {
					LogUtils.debug("KTVBaseListFragment", "fail" + responseMsg);
				}
				if (!isAlive()) {
					return;
				}
				refreshing = false;
				// Cache errors post no failure message, so a cached result is not replaced by an
				// error screen or toast.
				if (error != ProtocolError.cache) {
					Message msg = Message.obtain();
					msg.what = MSG_LOAD_FAIL;
					msg.obj = responseMsg;
					sendMessageExcuteAfterFirstStart(getHandler(), msg);
				}

				if (pendingRefresh) {
					pendingRefresh = false;
					pageIndex = 0;
					startRequest(protocol);
				}

			}
		};
	}
	
	/**
	 * 让列表回到顶部
	 */
	@Override
	public void onLazyLoad() {
		// Only the pull-to-refresh list and grid types are scrolled back to row 0; other refresh
		// views are left as they are.
		if(refreshView!=null){
			if(refreshView instanceof KtvPullToRefreshListView){
				((KtvPullToRefreshListView)refreshView).getRefreshableView().setSelection(0);
			}else if(refreshView instanceof KtvPTRGridListView){
				((KtvPTRGridListView)refreshView).getRefreshableView().setSelection(0);
			}
		}
		
	}

	/** 隐藏掉footer的“加载中” */
	private void hideFootLoading() {
		if (refreshView instanceof PullToRefreshListView) {
			((KtvPullToRefreshListView) refreshView).hiddenFootLoading();
		}else if (refreshView instanceof KtvPTRGridListView) {
			((KtvPTRGridListView) refreshView).hiddenFootLoading();
		}
	}

	/**
	 * footer（加载更多作用） 提示更新
	 */
	protected void onStatusChanged(boolean isAdd) {
		if (refreshView instanceof PullToRefreshListView) {
			((KtvPullToRefreshListView) refreshView).setLoadMoreEnable(isAdd);
		} else if (refreshView instanceof KtvPTRGridListView) {
			((KtvPTRGridListView) refreshView).setLoadMoreEnable(isAdd);
		}
	}

	/**
	 * Passes true when the page came back shorter than pageSize: with pageSize 20, a 12-row page
	 * gives true and a full 20-row page gives false.
	 */
	protected void updateHasMore(List<T> dataList) {

		loadFinish2(dataList.size() < getPageSize());

	}

	protected void loadFinish2(final boolean hasMore) {
		if (refreshView instanceof PullToRefreshListView) {
			((KtvPullToRefreshListView) refreshView).loadFinish(hasMore);
		} else if (refreshView instanceof KtvPTRGridListView) {
			((KtvPTRGridListView) refreshView).loadFinish(hasMore);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		if(msg == null){
			return;
		}
		if (msg.what == MSG_LOAD_MORE) {

			if (null != msg.obj) {
				handleData((D) msg.obj);
				// A MSG_LOAD_MORE result is applied and the refresh header stays in its refreshing
				// state until the follow-up page-0 request answers.
				refreshing = true;
				refreshView.onRefreshing();
			}

		} else if (msg.what == MSG_LOAD_DATA) {
			if (null != msg.obj) {
				refreshing = false;
				handleData((D) msg.obj);
				// Only a normal load advances the page. After a first successful load pageIndex is
				// 1, so the next pull-up asks for page 1 and appendList adds its rows.
				pageIndex++;
			}

		} else if (msg.what == MSG_LOAD_FAIL) {
			if (null != msg.obj) {
				refreshing = false;
				handleError((String)msg.obj);
				// pageIndex stays on the failed page so the next pull-up asks for it again. On a
				// first-page failure with rows already shown, handleError bumps it from 0 to 1.
			}
		}
	}

	/**
	 * A null or empty parsed list becomes a new empty list, so showList and appendList never
	 * receive null. Which one runs depends on pageIndex before dispatchMessage advances it.
	 */
	private void handleData(D rawData) {

		List<T> list = this.parseList(rawData);
		if(list == null){
			Log.e("KTVBaseListFragment","有可能是没重写getList方法~");
		}
		requesting = false;
		if (CollectionUtils.isEmpty(list)) {
			list = new ArrayList<T>();
		}

		finishLoading();

		if (pageIndex == 0) {
			showList(list);
		} else {
			appendList(list);
		}
		
	}

	protected abstract List<T> parseList(D rawData);

	/**
	 * Replaces all adapter rows; if the adapter is then empty, the list is hidden and the empty
	 * view shows its no-data message instead.
	 */
	protected void showList(List<T> list) {
		adapter.setList(list);
		updateHasMore(list);

		refreshView.setVisibility(View.VISIBLE);

		if (adapter.isEmpty()) {
			emptyView.setEmptyMessage("暂无数据");
			emptyView.showEmpty();
			refreshView.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty later page turns off the load-more footer rather than calling updateHasMore.
	 */
	protected void appendList(List<T> list) {
		if (CollectionUtils.isNotEmpty(list)) {
			adapter.addData(list);
			updateHasMore(list);
		} else {
			onStatusChanged(false);
		}
		refreshView.setVisibility(View.VISIBLE);
	}

	/**
	 * With rows already on screen, the failure is only toasted and the rows stay visible. With
	 * nothing shown, the list is hidden and the empty view shows the error. In both cases the
	 * message is swapped for a no-network string when the device is offline.
	 */
	protected void handleError(String message) {
		finishLoading();
		requesting = false;

		if (adapter != null && !adapter.isEmpty()) {
			if (pageIndex == 0) {
				pageIndex++;
			}
			String failText = "";
			failText = message;
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				failText = this.getString(R.string.ktv_no_network);
			}

			ToastUtils.show(activity, failText);
			hideFootLoading();
		} else {
			String errText = message;
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				errText = getString(R.string.ktv_service_error_no_net);
			}
			refreshView.setVisibility(View.GONE);
			emptyView.setErrorMessage(errText);
			emptyView.showError();
		}
	}

	/**
	 * Used when pull-up starts while offline: it only ends the loading state and shows a toast,
	 * leaving pageIndex and the rows untouched.
	 */
	protected void handleLoadFailure() {
		finishLoading();
		requesting = false;

		String failText = "";
		failText = "数据加载失败";
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			failText = this.getString(R.string.ktv_no_network);
		}

		ToastUtils.show(activity, failText);
	}


	private class PullRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase base) {

			// Pull-down restarts from page 0, but only when no request or refresh is already
			// running.
			if (!requesting && !refreshing ) {
				pageIndex = 0;
				startRequest(protocol);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase base) {
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				handleLoadFailure();
				hideFootLoading();
				return;
			}

			// Pull-up requests the page at the current pageIndex, which dispatchMessage has
			// already advanced past the last loaded page.
			if (!requesting) {
				startRequest(protocol);
			}
		}

	}

	/**
	 * Called before each result or error is shown, so the loading state of the empty view and the
	 * refresh header are both closed.
	 */
	protected void finishLoading() {
		emptyView.hideAllView();
		refreshView.onRefreshComplete();
	}

	private class ListScrollListener implements AbsListView.OnScrollListener {

		// switch Glide request state between fling and the other scroll states
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (SCROLL_STATE_FLING == scrollState) {
				Glide.with(KTVBaseListFragment.this).pauseRequests();
			} else {
				Glide.with(KTVBaseListFragment.this).resumeRequests();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;

	}

	public void setHidden2(boolean hidden) {
		this.visible = !hidden;
	}

	/** 显示状态改变回调 */
	public void onVisibleChanged(boolean isVisible) {

	}

	/**
	 * Records the page with the data collector, ignoring any error it throws, then sets visible to
	 * the opposite of hidden.
	 */
	@Override
	public void reportPageSelected(boolean hidden) {
		try {
			DataCollector.getInstance().page((Object) this);
		}catch(Throwable e){
			
		}
		setHidden2(hidden);
	}
}
