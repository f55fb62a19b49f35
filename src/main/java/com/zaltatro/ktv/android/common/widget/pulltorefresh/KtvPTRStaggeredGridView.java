/*
 * Wraps a staggered grid in pull-down refresh and adds a load-more footer that is attached once,
 * in the constructor. Its scroll listener forwards events to mOnScrollListener, and at an idle
 * stop near the end it schedules onPullUpToRefresh half a second later instead of calling it at
 * once. Each new qualifying stop cancels the request still waiting. setLoadMoreEnable and
 * setLoadMoreFinish store their flags and redraw the footer, and setAdapter sends the adapter
 * straight to the inner grid.
 */
package com.zaltatro.ktv.android.common.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.zaltatro.android.R;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.widget.staggered.StaggeredGridView;

public class KtvPTRStaggeredGridView extends PullToRefreshStaggeredGridView {

	private View footerView;
	private View loading_layout; // 加载视图
	private View complete_layout; // 加载完成视图

	private StaggeredGridView mListView;

	private boolean mLastItemVisible = false;
	private boolean mLoadMore = false;// 是否加载更多
	/**
	 * True by default, so no request is scheduled until a caller passes false to
	 * setLoadMoreFinish.
	 */
	private boolean mLoadMoreFinish = true;// 加载更多完成
	/**
	 * Holds the last callback posted on this view, so the next idle stop can cancel it before
	 * posting a new one.
	 */
	private Runnable mLoadMoreRunnable;

	public KtvPTRStaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerView = LayoutInflater.from(context).inflate(R.layout.ktv_main_pulltorefresh_loading_layout, null);
		loading_layout = (View) footerView.findViewById(R.id.ktv_loading_layout);
		loading_layout.setVisibility(View.GONE);
		complete_layout = (View) footerView.findViewById(R.id.ktv_complete_layout);
		complete_layout.setVisibility(View.GONE);
		setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView = getRefreshableView();
		mListView.setOnScrollListener(new MyScrollListener());
		// The footer is attached before any adapter is set, and setAdapter never adds or removes
		// it.
		mListView.addFooterView(footerView);
		refreshView();
	}

	public void setLoadMoreEnable(boolean mLoadMore) {
		this.mLoadMore = mLoadMore;
		refreshView();
	}

	public void setLoadMoreFinish(boolean loadMoreFinish) {
		mLoadMoreFinish = loadMoreFinish;
		refreshView();
	}

	public void addHeaderView(View headerView) {
		getRefreshableView().addHeaderView(headerView);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	private void refreshView() {
		// When disabled, only the inner parts are hidden, and footerView keeps its visibility.
		if (!mLoadMore) {
			loading_layout.setVisibility(View.GONE);
			complete_layout.setVisibility(View.GONE);
			return;
		}
		footerView.setVisibility(View.VISIBLE);
		// Once finished, the loading part is hidden, and the complete part stays hidden in both
		// branches of the position test.
		if (mLoadMoreFinish) {
			loading_layout.setVisibility(View.GONE);
			if ((mListView.getFirstVisiblePosition() == 0) && (mListView.getLastVisiblePosition() + 1 == mListView.getChildCount())) {
				complete_layout.setVisibility(View.GONE);
			} else {
				complete_layout.setVisibility(View.GONE);
			}
		} else {
			loading_layout.setVisibility(View.VISIBLE);
			complete_layout.setVisibility(View.GONE);
		}
	}

	@Override
	protected PullToRefreshBase.AnimationStyle getLoadingAnimationStyle() {
		return PullToRefreshBase.AnimationStyle.mapIntToValue(5);
	}

	public class MyScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(view, scrollState);
			}

			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (!mLastItemVisible) {
					return;
				}
				// An idle stop near the end while unfinished replaces the callback still pending
				// from an earlier stop. The finish flag and the listener are looked up when the
				// callback runs, not when it is posted.
				if (!mLoadMoreFinish) {

					removeCallbacks(mLoadMoreRunnable);
					mLoadMoreRunnable = new Runnable() {

						@Override
						public void run() {
							if (!mLoadMoreFinish && mOnRefreshListener2 != null) {
								mOnRefreshListener2.onPullUpToRefresh(KtvPTRStaggeredGridView.this);
							}
						}
					};
					// Example: stops at 0 ms and 300 ms cancel the first callback, so one request
					// runs at 800 ms, or none if setLoadMoreFinish(true) came first.
					postDelayed(mLoadMoreRunnable, 500);

				}
				// Runs on every idle stop near the end, even when finished, so the footer is
				// redrawn from the current flags.
				refreshView();

			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// True when the second-to-last item or a later one is on screen; with 30 items, first
			// 25 and 4 visible gives 29 >= 29.
			mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);

			if (mOnScrollListener != null) {
				mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
	}
}
