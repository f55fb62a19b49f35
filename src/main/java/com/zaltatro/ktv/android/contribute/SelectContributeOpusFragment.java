/*
 * Lets the user pick one of their own works to contribute, loading them page by page from
 * ContributeOpusListProtocol into a pull-to-refresh list. lastOpusId acts as the paging cursor:
 * zero requests a first page that is shown as a refresh, and any other value fetches the page
 * after the last item received. The loading flag lets only one request run at a time. Rows play
 * through a ListPlayDelegate and contribute through a ContributePresenter, both registered as
 * delegates. An empty result shows an empty view whose button opens the song page.
 */
package com.zaltatro.ktv.android.contribute;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.ads.ContributeRecommendOpus;
import com.zaltatro.dto.sing.ads.ContributeRecommendOpusList;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.PullToRefreshListViewShowHelper;
import com.zaltatro.ktv.android.contribute.adapter.SelectContributeAdapter;
import com.zaltatro.ktv.android.contribute.ui.ContributePresenter;
import com.zaltatro.ktv.android.dynamic.feed.ListViewHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.contribute.ContributeOpusListProtocol;
import com.zaltatro.ktv.android.song.activity.SongMainFragment;
import com.zaltatro.ktv.android.song.helper.ListPlayDelegate;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

@FragmentId(id = 141635963)
public class SelectContributeOpusFragment extends KtvBaseTitleFragment {
	private KtvPullToRefreshListView listView;
	private KtvEmptyView emptyView;
	private SelectContributeAdapter adapter;
	private RoundRectTextView emptyButton;
	private OpusShowHelper showHelper;
	private ContributeOpusListProtocol opusProtocol;
	/**
	 * True from the moment a request is sent until its success or failure callback runs.
	 */
	private boolean loading;
	/**
	 * Opus id of the last item received; 0 means the next request starts from the first page.
	 */
	private long lastOpusId;
	private ListPlayDelegate songHelper;
	private ContributePresenter contributeHelper;
	private ArrayList<String> stringItems = new ArrayList<String>();
	private ArrayList<Integer> intItems = new ArrayList<Integer>();
	private ArrayList<Float> floatItems = new ArrayList<Float>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ktv_common_listview_title_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		isSpecialFragment();
	}
	@Override
	public AbsListView getListView() {
		if (listView != null) {
			return listView.getRefreshableView();
		}
		return super.getListView();
	}

	private void initViews(View view) {
		getTitleBar().show();

		getTitleBar().setTitle(getString(R.string.ktv_select_contribute_opus));
		listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_content_list);
		listView.setLoadMoreEnable(true);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setScrollingWhileRefreshingEnabled(true);
		emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_content_empty_view);
		emptyView.setEmptyDrawable(com.zaltatro.common.R.drawable.ktv_list_no_opus_drawable);
		emptyView.hideAllView();
		adapter = new SelectContributeAdapter(activity);
		listView.setAdapter(adapter);
		emptyButton = emptyView.getEmptyButton();
		// The page size of 20 matches the count requested in getArguments2.
		showHelper = new OpusShowHelper(activity, emptyView, adapter, listView, 20);
		songHelper = new ListPlayDelegate(this, adapter);
		addDelegate(songHelper);
		// The adapter reports play actions to songHelper and contribute actions to
		// contributeHelper.
		adapter.setListener(songHelper);
		contributeHelper = new ContributePresenter(this);
		addDelegate(contributeHelper);
		adapter.setContributeCallback(contributeHelper);
	}

	private void isSpecialFragment() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting the cursor makes the response a refresh. A pull-up keeps the cursor so
				// it fetches the following page.
				lastOpusId = 0;
				getArguments2();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getArguments2();
			}
		});
		ListViewHelper.bindImageScrollListener(listView, null, activity);

		emptyView.setErrorViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				}catch (Throwable e){

				}
				// Retries from the first page after a failed load, showing the loading state
				// meanwhile.
				emptyView.showLoading();
				lastOpusId = 0;
				getArguments2();
			}
		});
		if (emptyButton != null) {
			emptyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						DataCollector.getInstance().trackClick(v);
					}catch (Throwable e){

					}
					// Records the click in two tracking channels before opening the song page.
					UmsAgent.trackEvent(activity, "ktv_my_contribute_sing_click");
					BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(),
							EasyTraceEvents2.myAdToKSongClick));
					FragmentLauncher.startFragment(SongMainFragment.class, null);
				}
			});
		}
	}

	@Override
	public void onFragmentFirstStart() {
		super.onFragmentFirstStart();
		// The first load shows the loading state and starts from cursor 0.
		emptyView.showLoading();
		getArguments2();
	}

	private void getArguments2() {
		// A call made during a running request is dropped, not queued. A caller that reset
		// lastOpusId first leaves the cursor at zero for the next call.
		if (loading) {
			return;
		}
		// Created once on first use and reused for later pages.
		if (opusProtocol == null) {
			opusProtocol = new ContributeOpusListProtocol(activity);
		}
		loading = true;
		long userId = GlobalUser.getUserId();
		// Requests 20 items after lastOpusId for the signed-in user.
		opusProtocol.request(userId, lastOpusId, 20, 4, new ContributeOpusListProtocol.Callback() {

			@Override
			public void onSuccess(ContributeRecommendOpusList opusList) {
				loading = false;
				// Evaluated before updateLastOpusId moves the cursor, so it reflects the request
				// just answered.
				boolean isRefresh = (lastOpusId == 0);
				if (opusList != null && !CollectionUtils.isEmpty(opusList.getOpusList())) {
					showHelper.showData(opusList.getOpusList(), isRefresh);
					songHelper.init();
					updateLastOpusId(opusList);
				} else {
					// With no items and nothing shown yet, the list is hidden and the empty view
					// offers to go choose a song. If rows are already shown, they stay and the
					// list gets loadFinish(true).
					if (adapter.isEmpty()) {
						listView.setVisibility(View.GONE);
						TextView emptyMessage = emptyView.getEmptyMessageView();
						emptyView.showEmpty();
						if (emptyMessage != null) {
							emptyMessage.setText(getString(R.string.ktv_no_contribute_opus));
						}
						if (emptyButton != null) {
							emptyButton.setText(getString(R.string.ktv_go_selectsong));
							emptyButton.setVisibility(View.VISIBLE);
						}
					} else {
						listView.loadFinish(true);
					}
				}
			}

			@Override
			public void onFail(int code, String msg, ProtocolError error) {
				loading = false;
				// Clearing loading lets a pull or the error view retry. showLoadFail decides how
				// the failure is shown.
				showHelper.showLoadFail(msg, code);
			}
		});
	}

	private void updateLastOpusId(ContributeRecommendOpusList opusList) {
		List<ContributeRecommendOpus> opuses = opusList.getOpusList();
		// Only called with a non-empty list, so this is the last item's index. For example, a
		// 20-item page gives index 19, and that item's opus id becomes the next cursor.
		int size = opuses.size() - 1;
		if (size >= opuses.size()) {
			return;
		}
		ContributeRecommendOpus opus = opuses.get(size);
		// If the last item has no base info, the cursor stays unchanged and the next request asks
		// from the same point again.
		if (opus != null && opus.getOpusBaseInfo() != null) {
			lastOpusId = opus.getOpusBaseInfo().getOpusId();
		}
	}

	/**
	 * Binds the shared show logic to this screen's empty view, adapter, list and page size.
	 */
	class OpusShowHelper extends PullToRefreshListViewShowHelper<ContributeRecommendOpus> {

		public OpusShowHelper(Context context, KtvEmptyView emptyView, BaseListAdapter2 adapter, KtvPullToRefreshListView listView, int pageSize) {
			super(context, emptyView, adapter, listView, pageSize, false);
		}

		@Override
		protected void showRefreshDataList(List<ContributeRecommendOpus> list) {
			super.showRefreshDataList(list);
		}
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		if (songHelper != null) {
			// Re-initialises playback state each time the page comes back to the foreground.
			songHelper.init();
		}
	}

	@Override
	public boolean hasKtvMiniBar() {
		return true;
	}

	@Override
	public boolean hasMenu() {
		return false;
	}
}
