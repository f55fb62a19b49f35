/*
 * Shows theme tags in a three-column grid under a title bar. The full tag list is loaded through
 * ThemeClassifyProtocol once, when the fragment first starts. showTags hands the reply to
 * ThemeClassifyAdapter, or shows an empty message when both the recommended and the ordinary tag
 * lists are empty. Failures show an error view while the grid is empty and a toast otherwise. Grid
 * item taps and tag taps both end in openClassify, which opens ClassifySongFragment for the chosen
 * tag.
 */
package com.zaltatro.ktv.android.song.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.GlidePauseOnScrollListener;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.song.newsongs.ClassifyTagInfo;
import com.zaltatro.dto.sing.song.newsongs.ThemeClassifyTagList;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshRecyclerView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.theme.ThemeClassifyProtocol;
import com.zaltatro.ktv.android.singer.activity.AbsSingerFragment;
import com.zaltatro.ktv.android.song.adapter.ThemeClassifyAdapter;
import com.zaltatro.ktv.android.song.view.SpacingItemDecoration;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

//主题分类全部
public class ThemeClassifyFragment extends KtvBaseTitleFragment {

	private KtvPullToRefreshRecyclerView recyclerView;
	private ThemeClassifyAdapter classifyAdapter;
	private KtvEmptyView emptyView;
	/**
	 * True while the tag request is pending; cleared in both result callbacks.
	 */
	private boolean loading = false;
	private AbsListView.OnScrollListener scrollListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View commonLayoutContainer = inflater.inflate(R.layout.ktv_theme_classify_layout, null);
		return commonLayoutContainer;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupTitle();
		// initViews must run first, because initRecyclerView uses the recyclerView and emptyView
		// found there.
		initViews(view);
		initRecyclerView(view);
		// Pull-to-refresh is off and initViews disables load-more, so the grid is filled by a
		// single request.
		recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);

		emptyView.showLoading();
	}

	@Override
	public void onFragmentFirstStart() {
		super.onFragmentFirstStart();
		// Tags are requested once, on first start, not on every view creation.
		loadTags();
	}

	@Override
	public void onLazyLoad() {
		recyclerView.getRefreshableView().scrollToPosition(0);
		classifyAdapter.notifyDataSetChanged();
	}

	private void initRecyclerView(View container) {
		classifyAdapter = new ThemeClassifyAdapter(activity);
		scrollListener = new GlidePauseOnScrollListener(Glide.with(this));

		final GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);

		layoutManager.setOrientation(RecyclerView.VERTICAL);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// With three spans, items of any other type sit three to a row.
				int type = classifyAdapter.getItemViewType(position);
				// view types 0 and 2 take the whole row
				return (type == 0 || type == 2)
						? layoutManager.getSpanCount() : 1;
			}
		});
		recyclerView.getRefreshableView().setLayoutManager(layoutManager);

		// Spacing of 13dp at the edges and 15dp below items, converted to pixels for this screen.
		int spacingEdge = CommonUtils.dpToPx(activity, 13.0F);
		int spacingBottom = CommonUtils.dpToPx(activity, 15.0F);
		recyclerView.getRefreshableView().addItemDecoration(new SpacingItemDecoration(spacingEdge, spacingBottom));
		recyclerView.setAdapter(classifyAdapter);

		emptyView.setErrorViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				// The loading state is shown first; retryLoad replaces it with the error view at
				// once when there is no connection.
				emptyView.showLoading();
				retryLoad();
			}
		});

		classifyAdapter.setOnItemClickListener(itemClickListener);
		classifyAdapter.setOnThemeTagClickListener(tagClickListener);
	}

	/**
	 * Built when the fragment is constructed, so it is already set when initRecyclerView registers
	 * it.
	 */
	private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
			// Drops positions that fall outside the adapter's current item count.
			if (position < 0 || position >= classifyAdapter.getItemCount()) {
				return;
			}

			ThemeClassifyAdapter.ThemeItem item = (ThemeClassifyAdapter.ThemeItem) classifyAdapter.getItem(position);
			// Items that carry no tagInfo are ignored.
			if (item == null || item.tagInfo == null) {
				return;
			}
			ClassifyTagInfo tagInfo = item.tagInfo;
			openClassify(tagInfo.getTagId(), tagInfo.getTagName());
		}

		@Override
		public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
			return false;
		}
	};

	private ThemeClassifyAdapter.OnThemeTagClickListener tagClickListener = new ThemeClassifyAdapter.OnThemeTagClickListener() {
		@Override
		public void onTagClick(ClassifyTagInfo tagInfo) {
			if (tagInfo == null) {
				return;
			}
			openClassify(tagInfo.getTagId(), tagInfo.getTagName());
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	private void setupTitle() {
		initDelegates();

		getTitleBar().setTitle(getResources().getString(R.string.ktv_theme_list_title));
		getTitleBar().applyDefaultSkin();
		View back = getTitleBar().getBackButton();
		// mutate() gives the back icon its own drawable state, so later changes to it do not
		// spread to other users of the same drawable resource.
		if (back != null && back instanceof ImageView) {
			((ImageView) back).getDrawable().mutate();
		}
	}

	private void initViews(View container) {
		recyclerView = (KtvPullToRefreshRecyclerView) container.findViewById(R.id.ktv_theme_classify_recyclerview);
		recyclerView.setLoadMoreEnable(false);

		emptyView = (KtvEmptyView) container.findViewById(R.id.ktv_empty_view);
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		if (classifyAdapter != null) {
			classifyAdapter.notifyDataSetChanged();
		}
	}

	private void openClassify(int tagId, String tagName) {
		UmsAgent.trackEventWithValue(activity, "ktv_sing_type", "" + tagId);
		Bundle bundle = ClassifySongFragment.buildArguments(tagId, tagName);
		// The download option type from this fragment's arguments is passed on to the song list it
		// opens.
		bundle.putInt("DownloadOptionType", AbsSingerFragment.getDownloadOptionType(getArguments()));
		startFragment(ClassifySongFragment.class, bundle);
	}

	private void loadTags() {
		if (loading) {
			return;
		}
		loading = true;

		new ThemeClassifyProtocol(activity).request(new ThemeClassifyProtocol.OnResultListener() {
			@Override
			public void onSuccess(ThemeClassifyTagList tagList) {
				loading = false;
				// A null reply shows the error view only while the grid is still empty; tags
				// already shown stay in place.
				if (tagList == null) {
					if (classifyAdapter.getItemCount() == 0) {
						emptyView.showError();
					}
					return;
				}

				showTags(tagList);
			}

			@Override
			public void onError(int errCode, String errMsg, ProtocolError error) {
				loading = false;

				recyclerView.onRefreshComplete();
				// An empty grid gets the error in the empty view, while a filled grid keeps its
				// tags and shows a toast. A missing connection replaces the server message with
				// the network error text.
				if (classifyAdapter.getItemCount() == 0) {
					if (!NetworkUtils.isNetworkAvailable(getContext())) {
						errMsg = DeviceUtils.getNetworkErrorMessage(getContext());
					}
					emptyView.setErrorMessage(errMsg);
					emptyView.showError();
				} else {
					if (!NetworkUtils.isNetworkAvailable(getContext())) {
						errMsg = DeviceUtils.getNetworkErrorMessage(getContext());
					}
					ToastUtils.show(activity, errMsg);
				}
			}
		});
	}

	protected void showTags(ThemeClassifyTagList tagList) {
		// The empty message appears only when both lists are empty; one non-empty list is enough
		// to fill the grid.
		if (CollectionUtils.isEmpty(tagList.getRecommendTags())
				&& CollectionUtils.isEmpty(tagList.getTags())) {
			emptyView.setEmptyMessage("这里空空的");
			emptyView.showEmpty();
			return;
		}
		classifyAdapter.setData(tagList);
		emptyView.hideAllView();
	}

	private void retryLoad() {
		// Without a connection no request is sent and the error view is shown again.
		if (!CommonUtils.isNetworkConnected(activity)) {
			emptyView.showError();
			return;
		}

		loadTags();
	}

	@Override
	public boolean hasMenu() {
		return false;
	}

	@Override
	protected void onSkinAllChanged() {
		super.onSkinAllChanged();
		// Cells are redrawn so they pick up the new skin.
		if (classifyAdapter != null) {
			classifyAdapter.notifyDataSetChanged();
		}
	}
}
