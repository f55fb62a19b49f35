/*
 * Wraps a list view in pull-down refresh and adds a load-more footer with a loading part, a
 * complete part and a bottom padding view. setAdapter attaches the footer as a non-selectable view
 * and keeps the adapter it was given. The scroll listener forwards events to mOnScrollListener,
 * and when that listener is an OnSpeedSurpportScrollListener it also reports idle stops and the
 * first visible position. At an idle stop near the end, the footer is shown and redrawn, and
 * onPullUpToRefresh fires if load-more is enabled and loading is unfinished. refreshView's last
 * step lets isShowCompleteLayout decide the complete part whatever the other flags say.
 */
package com.zaltatro.ktv.android.common.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.listview.PullToRefreshListView;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.widget.IKtvLoadMore;
import com.zaltatro.ktv.android.common.widget.OnSpeedSurpportScrollListener;

/**
 * <ul>
 * 通用列表，功能：
 * <li> 1：支持上啦刷新
 * <li> 2：支持加载更多
 */
public class KtvPullToRefreshListView extends PullToRefreshListView implements
		IKtvLoadMore {

	/**
	 * The adapter as passed in; mListView may hold a wrapper that adds the footer, so getAdapter
	 * returns this one.
	 */
	private ListAdapter adapter;
	private View footerView;
	private View loadingLayout; // 加载视图
	private View completeLayout; // 加载完成视图
	private View mFooterBottomPaddingView;

	private ListView mListView;

	private boolean mLastItemVisible = false;

	public boolean mLoadMoreEnable = false;// 是否加载更多，默认值为false
	/**
	 * Public and true by default, so nothing is requested until a caller passes false to
	 * loadFinish.
	 */
	public boolean mLoadFinish = true;// 加载完成

	/**
	 * Lets setAdapter remove the footer before adding it again; the scroll listener can remove it
	 * without clearing this flag.
	 */
	private boolean isAddFootLoadingView = false;
	/**
	 * Read only inside refreshView, so setShowCompleteLayout takes effect at the next redraw.
	 */
	private boolean isShowCompleteLayout = false;

	public KtvPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerView = LayoutInflater.from(context).inflate(
				R.layout.ktv_main_pulltorefresh_loading_layout, null);
		footerView.setVisibility(View.GONE);
		loadingLayout = (View) footerView.findViewById(R.id.ktv_loading_layout);
		completeLayout = (View) footerView
				.findViewById(R.id.ktv_complete_layout);
		mFooterBottomPaddingView = (View) footerView
				.findViewById(R.id.ktv_loading_bottom_padding);
		setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView = getRefreshableView();
		mListView.setOnScrollListener(new MyScrollListener());
		// Keeps the list from drawing a divider above the footer.
		mListView.setFooterDividersEnabled(false);
		refreshView();
	}

	public View getFooterBottomPaddingView() {
		return mFooterBottomPaddingView;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (isAddFootLoadingView) {
			mListView.removeFooterView(footerView);
		}
		// The null data and false flag make the footer a row that cannot be selected or clicked,
		// and removing it first keeps repeated calls to one copy.
		mListView.addFooterView(footerView, null, false);
		isAddFootLoadingView = true;
		this.adapter = adapter;
		mListView.setAdapter(adapter);
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Shows the loading part directly; the next refreshView can hide it again depending on the
	 * flags.
	 */
	public void showFootLoading() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	public void hiddenFootLoading() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
	}
	public void setDefaultSize(int size){
	}
	public void addHeaderView(View headerView) {
		getRefreshableView().addHeaderView(headerView);
	}

	public void removeFooterView() {
		mListView.removeFooterView(footerView);
	}

	public void removeHeaderView(View headerView) {
		getRefreshableView().removeHeaderView(headerView);
	}

	/**
	 * 刷新加载更多视图
	 */
	private void refreshView() {
		if (!mLoadMoreEnable) {
			loadingLayout.setVisibility(View.GONE);
			completeLayout.setVisibility(View.GONE);
			// Even with load-more off, the complete part can be forced on here, while footerView
			// keeps its own visibility.
			if (isShowCompleteLayout) {
				completeLayout.setVisibility(View.VISIBLE);
			}
			return;
		}
		footerView.setVisibility(View.VISIBLE);
		// Once finished, the loading part is hidden and the position test leaves the complete part
		// hidden either way.
		if (mLoadFinish) {
			loadingLayout.setVisibility(View.GONE);
			if ((mListView.getFirstVisiblePosition() == 0)
					&& (mListView.getLastVisiblePosition() + 1 == mListView
							.getChildCount())) {
				completeLayout.setVisibility(View.GONE);
			} else {
				completeLayout.setVisibility(View.GONE);
			}
		} else {
			// Loading shows only when the list has an adapter reporting at least one item;
			// otherwise the parts keep their earlier state.
			if (mListView.getAdapter() != null
					&& mListView.getAdapter().getCount() != 0) {
				loadingLayout.setVisibility(View.VISIBLE);
				completeLayout.setVisibility(View.GONE);
			}

		}
		// This last step overrides every earlier choice for the complete part, so
		// isShowCompleteLayout alone decides it.
		if (isShowCompleteLayout) {
			completeLayout.setVisibility(View.VISIBLE);
		} else {
			completeLayout.setVisibility(View.GONE);
		}
	}

	public class MyScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(view, scrollState);
			}
			// The speed listener's idle hook runs after the plain callback has been forwarded.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& mOnScrollListener instanceof OnSpeedSurpportScrollListener) {
				((OnSpeedSurpportScrollListener) mOnScrollListener).onScrollIdle();
			}

			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// With no pull-up listener, the footer is taken off the list at every idle stop,
				// and later visibility changes act on a detached view until setAdapter adds it
				// back.
				if (mOnRefreshListener2 == null)
					mListView.removeFooterView(footerView); // 先移除

				if (mLastItemVisible) {

					if (!footerView.isShown()) {
						try {
							footerView.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					refreshView();

					// A request fires on each idle stop near the end while loading is unfinished,
					// so callers should call loadFinish(true) once their data arrives.
					if (mLoadMoreEnable && !mLoadFinish
							&& mOnRefreshListener2 != null) {
						mOnRefreshListener2
								.onPullUpToRefresh(KtvPullToRefreshListView.this);
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// True when the second-to-last item or a later one is on screen; with 20 items, first
			// 14 and 5 visible gives 19 >= 19.
			mLastItemVisible = (totalItemCount > 0)
					&& (firstVisibleItem + visibleItemCount >= totalItemCount - 1);

			if (mOnScrollListener != null) {
				mOnScrollListener.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
			// Speed tracking gets the first visible position after every scroll event, once the
			// plain callback has been forwarded.
			if (mOnScrollListener instanceof OnSpeedSurpportScrollListener) {
				((OnSpeedSurpportScrollListener) mOnScrollListener).trackSpeed(firstVisibleItem);
			}
		}
	}

	@Override
	public void setLoadMoreEnable(boolean mLoadMoreEnable) {
		this.mLoadMoreEnable = mLoadMoreEnable;
		refreshView();
	}

	@Override
	public void loadFinish(boolean loadFinish) {
		mLoadFinish = loadFinish;
		// The loading part is hidden before the redraw, so when the adapter is empty or missing
		// and refreshView skips it, it stays hidden.
		hiddenFootLoading();
		// 刷新
		refreshView();
	}

	public View getFooterView() {
		return footerView;
	}

	public void setShowCompleteLayout(boolean isShowCompleteLayout) {
		this.isShowCompleteLayout = isShowCompleteLayout;
	}

	public boolean isLoadFinish() {
		return mLoadFinish;
	}

	@Override
	protected PullToRefreshBase.AnimationStyle getLoadingAnimationStyle() {
		return PullToRefreshBase.AnimationStyle.mapIntToValue(5);
	}
}
