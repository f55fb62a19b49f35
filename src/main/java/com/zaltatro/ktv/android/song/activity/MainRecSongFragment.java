/*
 * Hosts a song recommendation page whose real content is a child fragment resolved at runtime.
 * loadData asks KtvModuleRouter for a component provider, creates the fragment class it returns by
 * reflection, and attaches it into the content container. Meanwhile the empty view shows loading,
 * or an error with retry. Until that child is added, the MainPageCallback methods and lifecycle
 * hooks do nothing, fall back to the atTop field, or (on page selection) start another load; once
 * it is added, they are forwarded to it. Title-bar calls go up only when the parent is a
 * MainActivityFragment and the module reports itself loaded.
 */
package com.zaltatro.ktv.android.song.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.dynamic.feed.ListViewHelper;
import com.zaltatro.ktv.android.main.activity.MainActivityFragment;
import com.zaltatro.ktv.android.main.activity.MainPageCallback;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.stat.KtvStatistics;

import rx.Observer;

@PageId(id = 143059321)
public class MainRecSongFragment extends KtvSwipeBaseFragment implements
		ScrollableHelper.ScrollableContainer, MainPageCallback {
	/**
	 * Created once, on the first successful load, and never replaced; every forwarding method
	 * checks it for null and, except getScrollableView, for isAdded.
	 */
	private KtvSwipeBaseFragment childFragment;// 子页面
	private KtvEmptyView emptyView;
	private View contentView;// 子页面内容
	/**
	 * Fallback answer of isAtTop while no child is attached; reset to false by
	 * onFragmentFirstStart and written by onPageSelected.
	 */
	private boolean atTop;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater
				.inflate(R.layout.ktv_main_song_rec_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
		// Logs the recommend click event on creation unless the parent reports index 1 as
		// selected; onPageSelected logs the same event on later selections.
		if (getParentFragment() instanceof MainActivityFragment
				&& ((MainActivityFragment) getParentFragment()).getSelectedIndex() != 1) {
			KtvStatistics.onEvent(activity, "ktv_recommend_song_click");
		}

		// Swiping through the delegate is disabled for this fragment; the call is posted so it
		// runs after onViewCreated returns, and is skipped if no delegate exists by then.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (getDelegate() != null) {
					getDelegate().setEnabled(MainRecSongFragment.this, false);
				}
			}
		});
	}

	@Override
	public void onPullToRefresh(
			PullToRefreshBase<KtvScrollableLayout> refreshView) {
		if (childFragment != null && childFragment.isAdded()
				&& childFragment instanceof MainPageCallback) {
			((MainPageCallback) childFragment).onPullToRefresh(refreshView);
		}
	}

	@Override
	public boolean isAtTop() {
		// With no attached child that implements MainPageCallback, the answer is the stored atTop
		// field.
		if (childFragment != null && childFragment.isAdded()
				&& childFragment instanceof MainPageCallback) {
			return ((MainPageCallback) childFragment).isAtTop();
		}
		return atTop;
	}

	@Override
	public void refreshChild() {
		if (childFragment != null && childFragment.isAdded()
				&& childFragment instanceof MainPageCallback) {
			((MainPageCallback) childFragment).refreshChild();
		}
	}

	public void setParentTitle(String title) {
		if (KtvModuleRouter.isKtvModuleLoaded() && getParentFragment() instanceof MainActivityFragment) {
			((MainActivityFragment) getParentFragment()).setParentTitle(title);
		}
	}

	public void showParentBar() {
		if (KtvModuleRouter.isKtvModuleLoaded() && getParentFragment() instanceof MainActivityFragment) {
			((MainActivityFragment) getParentFragment()).showTitleBar();
		}
	}

	@Override
	public void scrollToHead() {
		LogUtils.debug("MainRecSongFragment", "scrollToHead");
		if (childFragment != null && childFragment.isAdded()) {
			childFragment.scrollToHead();
		}
	}

	@Override
	public void onPageScrollState(int state) {
		// Do nothing
	}

	/**
	 * Reached through setTabSelected. With an attached child the flag is just forwarded; without
	 * one, every call starts loadData again, so reselecting the tab also retries a failed load.
	 * Finally the delegate's swipe is enabled exactly when the tab is selected.
	 */
	public void onPageSelected(final boolean atTop) {
		LogUtils.debug("MainRecSongFragment", "onPageSelected");
		this.atTop = !atTop;
		if (atTop) {
			KtvStatistics.onEvent(activity, "ktv_recommend_song_click");
		}
		if (childFragment != null && childFragment.isAdded()) {
			childFragment.setTabSelected(atTop);
		} else {
			loadData();
		}
		handler.post(new Runnable() {
			public void run() {
				if (getDelegate() != null) {
					getDelegate().setEnabled(MainRecSongFragment.this, atTop);
				}
			}
		});
	}

	private void bindViews(View view) {
		emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
		ListViewHelper.applyEmptyViewLayout(getParentFragment(), activity, emptyView);
		contentView = view.findViewById(R.id.ktv_fragment_content);
		// Content stays hidden until a load succeeds; attachChildFragment, or a later success in
		// showPage, makes it visible.
		contentView.setVisibility(View.GONE);
		loadData();

		// Tapping the error view records the click, swallowing any failure from the collector so
		// tracking never blocks the retry, then reloads.
		emptyView
				.setErrorViewClickListener(new View.OnClickListener() {

					public void onErrorRetry(View v) {
						loadData();
					}

					@Override
					public void onClick(View v) {
						try {
							DataCollector.getInstance().trackClick(v);
						} catch (Throwable e) {
						}
						onErrorRetry(v);
					}
				});
	}

	private void loadData() {
		// The loading state is replaced by the retry error on onError or on a failure inside
		// showPage, and hidden on success.
		emptyView.showLoading();
		KtvModuleRouter.load("MainRecSongFragment").subscribe(new Observer<Object>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				emptyView.setErrorMessage("页面加载失败,点击重试");
				emptyView.showError();
			}

			@Override
			public void onNext(Object o) {
				showPage((KtvComponentProvider) o);
			}

			private void showPage(KtvComponentProvider pageInfo) {
				try {
					// The provider maps the key to a fragment class, created with its no-arg
					// constructor; any exception from the lookup, instantiation or attachment
					// lands in the catch below and shows the retry error.
					Class<? extends KtvBaseFragment> clss = pageInfo
							.getKtvTarget().getKtvBaseFragmentClass(
									"SongsNewRecFragment");
					// The child is created and attached only once. Later successful loads, such as
					// retries or reselection, only hide the empty view and show the content container.
					if (childFragment == null) {
						childFragment = (KtvSwipeBaseFragment) clss
								.newInstance();
						attachChildFragment();
					} else {
						contentView.setVisibility(View.VISIBLE);
						emptyView.hideAllView();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					emptyView.setErrorMessage("页面加载失败,点击重试");
					emptyView.showError();
				}
			}
		});
	}

	/**
	 * Adds the child through the child fragment manager. commitAllowingStateLoss lets the
	 * transaction run even after this fragment's state was saved, where a plain commit would
	 * throw, at the cost of the change being lost on state restore.
	 */
	private void attachChildFragment() {
		if (childFragment != null) {
			FragmentManager fm = getChildFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			ft.add(R.id.ktv_fragment_content, childFragment);
			ft.show(childFragment);
			contentView.setVisibility(View.VISIBLE);
			ft.commitAllowingStateLoss();
			emptyView.hideAllView();
		}
	}

	@Override
	public void onFragmentFirstStart() {
		super.onFragmentFirstStart();
		LogUtils.debug("MainRecSongFragment", "onFragmentFirstStart");
		atTop = false;
		// Like the hooks below, this is forwarded only to an attached child, so calls arriving
		// before the first successful load reach only this fragment.
		if (childFragment != null && childFragment.isAdded()) {
			childFragment.onFragmentFirstStart();
		}
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		LogUtils.debug("MainRecSongFragment", "onFragmentResume");
		if (childFragment != null && childFragment.isAdded()) {
			childFragment.onFragmentResume();
		}
	}

	@Override
	public void onFragmentPause() {
		super.onFragmentPause();
		LogUtils.debug("MainRecSongFragment", "onFragmentPause");
		if (childFragment != null && childFragment.isAdded()) {
			childFragment.onFragmentPause();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.debug("MainRecSongFragment", "onDestroyView");
		if (childFragment != null && childFragment.isAdded()) {
			childFragment.onDestroyView();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtils.debug("MainRecSongFragment", "onHiddenChanged:" + hidden);
		if (childFragment != null && childFragment.isAdded()) {
			childFragment.onHiddenChanged(hidden);
		}
	}

	@Override
	public void onLazyLoad() {
		if (childFragment != null && childFragment.isAdded()) {
			childFragment.onLazyLoad();
		}
	}

	@Override
	public boolean hasMenu() {
		return false;
	}

	@Override
	public View getScrollableView() {
		// Unlike the other forwarders, this one does not check isAdded; it returns null when there
		// is no child or the child is not a scrollable container.
		if (childFragment != null
				&& childFragment instanceof ScrollableHelper.ScrollableContainer) {
			return ((ScrollableHelper.ScrollableContainer) childFragment)
					.getScrollableView();
		}
		return null;
	}

	@Override
	public boolean hasKtvMiniBar() {
		return false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogUtils.debug("MainRecSongFragment", "setUserVisibleHint:"
				+ isVisibleToUser);
		if (childFragment != null && childFragment.isAdded()) {
			childFragment.setUserVisibleHint(isVisibleToUser);
		}
	}

	public void hideParentBar() {
		if (KtvModuleRouter.isKtvModuleLoaded() && getParentFragment() instanceof MainActivityFragment) {
			((MainActivityFragment) getParentFragment()).hideTitleBar();
		}
	}

	/**
	 * Records the page with the data collector, ignoring anything it throws, then runs the
	 * selection logic in onPageSelected.
	 */
	@Override
	public void setTabSelected(boolean visible) {
		try {
			DataCollector.getInstance().page(this);
		} catch (Throwable localThrowable) {
		}
		onPageSelected(visible);
	}
}
