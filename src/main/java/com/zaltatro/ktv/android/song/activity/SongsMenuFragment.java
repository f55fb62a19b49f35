/*
 * Shows a paged grid of song-list themes fetched 50 at a time and opens a ThemeSongFragment for a
 * tapped item. loadThemes is the only fetch path and is guarded by isLoading. On success it calls
 * showThemes, which replaces the list for page 1, appends for later pages, and advances
 * currentPage only when items arrived. The first page loads in onViewCreated and further pages
 * come from the grid's load-more. Selecting the page refetches only when the grid is empty, and
 * tapping the error view retries only when the network is up. Errors show the error view on an
 * empty grid and a toast otherwise.
 */
package com.zaltatro.ktv.android.song.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.song.newsongs.RespHisTheme;
import com.zaltatro.dto.sing.song.newsongs.ThemeInfo;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.ThemeListRequest;
import com.zaltatro.ktv.android.song.adapter.ThemeHistoryAdapter;
import com.zaltatro.ktv.android.song.event.SongListEvent;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

/**
 * 热门歌单，热门榜单
 */
@FragmentId(id = 143165771)
public class SongsMenuFragment extends KtvSwipeBaseFragment implements ScrollableHelper.ScrollableContainer {

    private KtvPTRGridListView gridList;
    private ThemeHistoryAdapter gridAdapter;
    private KtvEmptyView emptyView;
    /**
     * True from the start of a request until its callback runs; it blocks overlapping requests for
     * the same page.
     */
    private boolean isLoading;
    /**
     * One-based page of the next request. showThemes increments it after each non-empty result,
     * and reset paths set it back to 1.
     */
    private int currentPage = 1;

    private PullToRefreshBase.OnRefreshListener2<KtvGridListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<KtvGridListView> () {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
            // Resets the page without starting a request, so the next loadThemes fetches page 1.
            currentPage = 1;
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
            // Load-more request for currentPage, skipped while a request is in flight; loadThemes
            // checks the flag again.
            if (!isLoading) {
                loadThemes();
            }
        }

    };

    @Override
    public void onLazyLoad() {
        // When data is present, lazy load scrolls the grid back to the first item instead of
        // refetching.
        if (gridAdapter != null && !gridAdapter.isEmpty()
                && gridList != null) {
            gridList.setSelection(0);
        }
    }

    /**
     * refresh true means the page became selected; it is passed inverted as the hidden flag.
     */
    public void onStatusChanged(boolean refresh) {

        onHiddenChanged(!refresh);
        if (refresh) {
            if (activity != null) {
                UmsAgent.trackEvent(activity, "ktv_click_kpage_list");
            }
            // A selected page refetches only when nothing has loaded yet, for example after an
            // earlier failure left the grid empty.
            if (!isLoading && gridAdapter != null && gridAdapter.isEmpty()) {
                loadThemes();
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps the hidden field in step with the latest call.
        this.hidden = hidden;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_common_gridlistview_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Resets the page before the first load so a recreated view fetches page 1 and replaces
        // rather than appends.
        currentPage = 1;
        loadThemes();
        UmsAgent.trackEvent(activity, "ktv_click_kpage_list");
        DeviceUtils.setFullScreen(getActivity(), false);
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View getScrollableView() {
        return gridList != null ? gridList.getRefreshableView() : null;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Redraws the existing rows on resume without refetching.
        if(isAlive() && gridAdapter != null && gridAdapter.getCount() > 0){
            gridAdapter.notifyDataSetChanged();
        }
    }

    private void initViews(View view) {
        gridList = (KtvPTRGridListView) view.findViewById(R.id.ktv_content_list);
        // Pull-down gestures are off; more pages come only through load-more.
        gridList.setMode(PullToRefreshBase.Mode.DISABLED);
        gridList.setLoadMoreEnable(true);
        gridAdapter = new ThemeHistoryAdapter(this);
        emptyView = (KtvEmptyView) view
                .findViewById(R.id.ktv_content_empty_view);
        gridList.setAdapterByDisPlayMode(gridAdapter, 1);
        // The loading state shows until showThemes or onError replaces it.
        emptyView.showLoading();
        getPosition7();
    }

    private void getPosition7() {
        // Attaches the paging listener, the error-view retry and item clicks.
        gridList.setOnRefreshListener(refreshListener);

        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                // Retry does nothing while the network is unavailable; otherwise it shows loading
                // and restarts from page 1.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    return;
                }
                emptyView.showLoading();
                currentPage = 1;
                loadThemes();
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {}
                handleClick(view);
            }
        });

        gridList.getRefreshableView().setOnGridItemClickListener(new KtvGridListView.OnGridItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps while paused are ignored, and positions outside the adapter or null items
                // open nothing.
                if (paused) {
                    return;
                }
                if (position >= 0
                        && position < gridAdapter.getCount()) {
                    ThemeInfo themeInfo = gridAdapter.getItemT(position);
                    if (themeInfo == null) {
                        return;
                    }
                    openThemeSongs(themeInfo);
                }
            }
        });
    }


    /**
     * 打开主题歌曲察看更多进入
     */
    private void openThemeSongs(ThemeInfo themeInfo) {
        UmsAgent.trackEventWithValue(activity, "ktv_click_kpage_list_songlist", String.valueOf(themeInfo.getThemeType()));

        Bundle bundle = ThemeSongFragment.createArguments(themeInfo);
        // Also puts the theme type under "themeId", next to whatever createArguments writes.
        bundle.putInt("themeId", themeInfo.getThemeType());
        startFragment(ThemeSongFragment.class, bundle);
    }

    /**
     * 加载歌单
     */
    private void loadThemes() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        ThemeListRequest req = new ThemeListRequest(activity);
        // Requests 50 themes for currentPage; showThemes compares the returned count with the same
        // 50 to detect the last page.
        req.request(50, currentPage, new ThemeListRequest.ThemeCallback() {
            @Override
            public void onSuccess(RespHisTheme themeInfo) {
                isLoading = false;
                // A null response goes to showThemes as empty, which finishes load-more and shows
                // the empty view if nothing is loaded; no SongListEvent is posted.
                if (themeInfo == null) {
                    showThemes(null);
                    return;
                }
                if (LogUtils.isDebug) {
                    LogUtils.debug("SongsRiseUpFragment", " " + themeInfo);
                }
                showThemes(themeInfo);
                // Posts on the default EventBus whether this page came back empty, tagged 3.
                EventBus.getDefault().post(new SongListEvent(CollectionUtils.isEmpty(themeInfo.getThemeInfo()), 3));
            }


            @Override
            public void onError(int code, String msg, ProtocolError protocolError) {
                isLoading = false;
                // If the views are gone, only the loading flag is cleared.
                if (gridList == null || emptyView == null) {
                    return;
                }
                gridList.onRefreshComplete();
                gridList.hiddenFootLoading();
                // With nothing loaded, the error goes to the full-page error view, whose tap
                // retries; with data already loaded, a toast keeps the grid. When offline, the
                // server message is replaced by the device's network error message.
                if (gridAdapter != null && gridAdapter.getCount() == 0) {
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        msg = DeviceUtils.getNetworkErrorMessage(getContext());
                    }
                    emptyView.setErrorMessage(msg);
                    emptyView.showError();
                } else {
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        msg = DeviceUtils.getNetworkErrorMessage(getContext());
                    }
                    ToastUtils.show(activity, msg);
                }
            }

        });
    }

    private void showThemes(RespHisTheme rankInfo) {
        gridList.onRefreshComplete();
        emptyView.hideAllView();


        // An empty result shows the empty view only when the grid has nothing, marks load-more
        // finished and leaves the page unchanged.
        if (rankInfo == null || CollectionUtils.isEmpty(rankInfo.getThemeInfo())) {
            if (gridAdapter != null && gridAdapter.isEmpty()) {
                emptyView.showEmpty();
            }
            gridList.loadFinish(true);
            return;
        }
        int size = rankInfo.getThemeInfo().size();
        // Example: page 1 returns 50, so the list is replaced, more pages are allowed and
        // currentPage becomes 2. Page 2 then returns 20, so they are appended, loadFinish(true) is
        // called and currentPage becomes 3.
        gridList.loadFinish(size < 50);
        if (currentPage > 1) {
            gridAdapter.addData(rankInfo.getThemeInfo());
        } else {
            gridAdapter.setList(rankInfo.getThemeInfo());
        }
        currentPage++;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Flags the grid for the configuration change, then redraws the rows.
        if (getScrollableView() != null && getScrollableView() instanceof KtvGridListView) {
            ((KtvGridListView)getScrollableView()).setConfigChange(true);
        }
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void reportPageSelected(boolean isSelected) {
        try {
            // Tracks the show, swallowing any failure, before passing the selection to
            // onStatusChanged.
            DataCollector.getInstance().trackShow((Object) this);
        } catch (Throwable e) {}
        onStatusChanged(isSelected);
    }
}
