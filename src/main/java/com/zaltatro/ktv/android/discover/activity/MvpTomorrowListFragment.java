/*
 * Shows a paged list of daily recommended songs that loads 50 items per request and adds more
 * pages on pull-up. onFragmentFirstStart starts the first loadSongs; SongListRequest answers into
 * handleSongList on success or into listHelper.showLoadFail on failure. handleSongList advances
 * pageIndex and hands the page to TomorrowListHelper, which fills the shared adapter, list and
 * empty view. The fields pageIndex and loading are shared by these callbacks and the pull-up
 * listener. After each load and on resume, the adapter's items are copied into the SongHelper that
 * the adapter also uses. Tapping a row opens the detail fragment, and the play-all layout plays
 * the loaded list from the first item.
 */
package com.zaltatro.ktv.android.discover.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.match.MatchBestSongInfo;
import com.zaltatro.dto.sing.match.MatchBestSongInfoList;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.PullToRefreshListViewShowHelper;
import com.zaltatro.ktv.android.discover.adapter.TomorrowSongAdapter;
import com.zaltatro.ktv.android.discover.protocol.SongListRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.song.helper.SongHelper;
import com.zaltatro.ktv.stat.KtvStatistics;
import com.zaltatro.ktv.statistics.KtvClickUtil.ClickFilter;
import com.zaltatro.ktv.framework.common.util.OpusPlaybackHelper;

import java.util.List;

public class MvpTomorrowListFragment extends KtvBaseTitleFragment implements View.OnClickListener {

    private KtvPullToRefreshListView listView;
    private TomorrowSongAdapter songAdapter;
    private KtvEmptyView emptyView;
    private View playAllLayout;
    /**
     * Static, so every instance shares it; the same value is the request size and the page size
     * given to the list helper.
     */
    private static int pageSize = 50;
    private SongHelper songHelper;
    private TomorrowListHelper listHelper;
    /**
     * One-based page counter. Page 1 shows the full loading view and is passed to the helper as a
     * refresh. It only advances after a non-null successful response, so a failed or empty-bodied
     * request is retried with the same page.
     */
    private int pageIndex = 1;
    /**
     * True while a request is in flight. It is cleared on success, on failure and when pull-up
     * finds no network, and onPullUpToRefresh checks it to avoid overlapping requests.
     */
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_mvp_tomorrow_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindListeners();
    }



    private void initViews(View view) {
        initDelegates();
        getTitleDelegate().setTitle("每日金曲推荐");
        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_list_view);
        // Pull-down refresh is off. Pages after the first arrive through the pull-up callback of
        // LoadMoreRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setLoadMoreEnable(true);
        songAdapter = new TomorrowSongAdapter(activity);
        listView.setAdapter(songAdapter);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        // Starts hidden; loadSongs switches it to the loading state for the first page.
        emptyView.hideAllView();

        listView.getRefreshableView().setSelection(0);
        // The helper works on the same empty view, adapter and list view created above, so it must
        // be built after them.
        listHelper = new TomorrowListHelper(activity, emptyView, songAdapter, listView, pageSize);
        playAllLayout = view.findViewById(com.zaltatro.common.R.id.ktv_opus_play_all_layout);
        songHelper = new SongHelper(activity);
        // One SongHelper is shared by the adapter and this fragment; it is refreshed in
        // handleSongList and onFragmentResume and released in onDestroyView.
        songAdapter.setSongHelper(songHelper);
    }

    private void bindListeners() {
        listView.setOnScrollListener(new GlideScrollListener());

        listView.setOnRefreshListener(new LoadMoreRefreshListener());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tracking errors are swallowed so they can never stop the navigation below.
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable e) {
                }
                // Positions at or past the item count open nothing; with 50 loaded items, position
                // 50 is ignored.
                if(position < songAdapter.getCount()) {
                    KtvStatistics.onEvent(activity, "ktv_find_goldensong_more");
                    MatchBestSongInfo songInfo = (MatchBestSongInfo)songAdapter.getItemT(position);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("songInfo", songInfo);
                    FragmentLauncher.startFragment(MvpTomorrowDetailFragment.class, bundle);
                }
            }


        });
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // Retry only requests when the network is up; otherwise a toast is shown and the
                // error view stays. A retry requests the current pageIndex again.
                if(!NetworkUtils.isNetworkAvailable(activity)){
                    ToastUtils.show(activity, "似乎没有网络哦");
                } else {
                    loadSongs();
                }
            }
        });
        playAllLayout.setOnClickListener(this);
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // The first request is made on first start rather than in onViewCreated.
        loadSongs();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (songHelper != null) {
            songHelper.release();
        }
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    public void scrollToTop() {
        listView.setSelection(0);
    }

    /**
     * Passes the page size and a false flag to the base helper; the override below only forwards
     * to the base implementation.
     */
    class TomorrowListHelper extends PullToRefreshListViewShowHelper<MatchBestSongInfo> {

        public TomorrowListHelper(Context context, KtvEmptyView emptyView,
                                    BaseListAdapter2<MatchBestSongInfo> adapter,
                                    KtvPullToRefreshListView pullToRefreshListView, int pageSize) {
            super(context, emptyView, adapter, pullToRefreshListView, pageSize, false);
        }

        @Override
        protected void showRefreshDataList(List<MatchBestSongInfo> dataList) {
            super.showRefreshDataList(dataList);
        }

    }

    private void loadSongs() {
        loading = true;
        // Only the first page replaces the screen with the loading state; later pages keep the
        // existing list visible.
        if(pageIndex == 1) {
            emptyView.showLoading();
        }
        // Success goes to handleSongList. Failure clears loading and lets the helper show the
        // error message and code; pageIndex stays unchanged.
        new SongListRequest(activity).request(pageSize, pageIndex, false, new SongListRequest.Callback() {
            @Override
            public void onSuccess(MatchBestSongInfoList songs) {
                handleSongList(songs);
            }

            @Override
            public void onFail(int errorCode, String errorMsg, ProtocolError error) {
                loading = false;
                listHelper.showLoadFail(errorMsg, errorCode);
            }
        });
    }

    private class LoadMoreRefreshListener implements PullToRefreshBase.OnRefreshListener2{

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // With no network, the load-more is ended at once: the helper shows the failure, the
            // footer is hidden and no request is made.
            if(!NetworkUtils.isNetworkAvailable(activity)){
                loading = false;
                listHelper.showLoadMoreFail();
                listView.loadFinish(false);
                listView.hiddenFootLoading();
                return;
            }
            // Ignores the pull-up while an earlier request has not answered.
            if(!loading)
            loadSongs();
        }
    }

    private void handleSongList(MatchBestSongInfoList songs) {
        loading = false;
        // A null result hides the list, ends any pending refresh and shows the error view, whose
        // click listener can retry the same page.
        if(songs == null) {
            listView.setVisibility(View.GONE);
            listView.onRefreshComplete();
            emptyView.showError();
            return;
        }
        // Read before the increment: the first success passes true and moves pageIndex from 1 to
        // 2, and the next passes false and moves it to 3.
        boolean isRefresh = (pageIndex == 1);
        pageIndex++;
        listHelper.showData(songs.getDayMvpList(), isRefresh);
        // Runs after showData so the SongHelper gets the adapter's full item list including the
        // new page.
        songHelper.updateData(songAdapter.getItems());
    }

    public void onPlayAllClick(View clickView) {
        int id = clickView.getId();
        if (id == com.zaltatro.common.R.id.ktv_opus_play_all_layout) {
            // Logged before the guard, so the event counts even when nothing plays.
            KtvStatistics.onEvent(activity, "ktv_find_goldensong_play");
            // Nothing plays for an empty list or for a click that ClickFilter.isFastClick flags
            // within its 1000 ms window.
            if (songAdapter == null || songAdapter.getCount() == 0 || ClickFilter.isFastClick(1000))
                return;
            // Plays every loaded item, starting from index 0.
            OpusPlaybackHelper.playOpusesFrom(activity, songAdapter.getItems(), 0);
        }
    }

    /**
     * 快速滑动时暂停加载图片，其他状态恢复加载图片
     *
     */
    private class GlideScrollListener implements AbsListView.OnScrollListener {

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (SCROLL_STATE_FLING == scrollState) {
                Glide.with(MvpTomorrowListFragment.this).pauseRequests();

            } else {
                Glide.with(MvpTomorrowListFragment.this).resumeRequests();
            }
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    @Override
    public boolean hasKtvMiniBar() {
        return true;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Keeps the SongHelper in step with the adapter's items whenever the fragment comes back.
        if(songHelper != null) {
            songHelper.updateData(songAdapter.getItems());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the play-all layout uses this listener; onPlayAllClick still checks the id before
        // acting.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onPlayAllClick(v);
    }
}
