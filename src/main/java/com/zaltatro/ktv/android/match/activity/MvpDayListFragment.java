/*
 * Shows a page-numbered day ranking of sung works in a pull-up list, with the first record of a
 * refreshed page also shown in a header. Nothing is fetched until the page first gains focus. The
 * tab at index 0 dispatches that focus itself on first start, while other tabs wait to be
 * selected. Each successful response advances page and goes to DayMvpShowHelper, which on a
 * refresh keeps the top record for the header. Tapping the header or a row queues the ranking for
 * playback and opens the play page.
 */
package com.zaltatro.ktv.android.match.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.song.newsongs.RespDayMvp;
import com.zaltatro.dto.sing.song.newsongs.RespDayMvpList;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.PullToRefreshListViewShowHelper;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.match.adapter.MvpDayAdapter;
import com.zaltatro.ktv.android.match.helper.MatchHeaderHelper;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.match.DayMvpRequest;
import com.zaltatro.ktv.stat.KtvStatistics;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.OpusPlaybackHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 演唱日榜列表
 */
public class MvpDayListFragment extends KtvSwipeBaseFragment implements View.OnClickListener {
    /**
     * Page size sent with every request and given to the show helper.
     */
    private static int PAGE_SIZE = 20;
    private KtvPullToRefreshListView listView;
    private MvpDayAdapter adapter;
    private KtvEmptyView emptyView;
    /**
     * 1-based page to request next; only a successful response increments it.
     */
    private int page = 1;
    private boolean loading = false;
    /**
     * Set on the first focused exposure so the initial load happens once.
     */
    private boolean exposureReported;
    private DayMvpShowHelper showHelper;
    private MatchHeaderHelper headerHelper;
    /**
     * First record of the last non-empty refreshed page, shown in the header and used for a tap on
     * list position 0.
     */
    private RespDayMvp topMvp;
    /**
     * Stays true unless this fragment is the tab at index 0, which then dispatches its own
     * selection on first start.
     */
    private boolean waitForTabSelect = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_game_list_pulltorefresh_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is read directly, so the fragment needs an arguments bundle that carries
        // the tab index.
        if (getArguments().getInt("ktvSwipeTabCurrentIndex") == 0) {
            waitForTabSelect = false;
        }
        initViews(view);
        bindListeners();
        afterViewCreated();
    }


    private void initViews(View view) {
        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktvsecond_list_view);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setLoadMoreEnable(true);
        adapter = new MvpDayAdapter(activity, this);
        listView.setAdapter(adapter);

        View headerView = LayoutInflater.from(activity).inflate(R.layout.ktv_game_mvp_month_list_header, null);
        listView.addHeaderView(headerView);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        emptyView.hideAllView();
        listView.getRefreshableView().setSelection(0);
        showHelper = new DayMvpShowHelper(activity, emptyView, adapter, listView, PAGE_SIZE);
        headerHelper = new MatchHeaderHelper(this, headerView);
        // The header stays hidden until a non-empty refreshed page arrives.
        headerHelper.setType(3);
        headerHelper.setVisibility(View.GONE);
        addDelegate(headerHelper);

    }

    private void bindListeners() {
        listView.setOnScrollListener(new DayMvpScrollListener());
        listView.setOnRefreshListener(new DayMvpRefreshListener());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView wrapAdapter, View view, final int absItemPosition, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(wrapAdapter, view, absItemPosition, id);
                } catch (Throwable ignored) {
                }
                if (adapter != null) {
                    RespDayMvp data;
                    // Position 0 is the header view, so it maps to topMvp, and each row maps to
                    // adapter index position - 1.
                    if (absItemPosition == 0) {
                        data = topMvp;
                    } else {
                        data = (RespDayMvp) adapter.getItem(absItemPosition - 1);
                    }
                    if (data != null) {
                        KtvStatistics.onEvent(activity, "ktv_pk_click_pksong_list_jump");
                        Bundle bundle = new Bundle();
                        bundle.putLong("PLAY_OPUS_ID_KEY", data.getOpusId());
                        bundle.putString("PLAY_OPUS_NAME_KEY", data.getSongName());
                        bundle.putString("PLAY_OPUS_HASH_KEY", data.getOpusHash());
                        if (data.getPlayerBase() != null) {
                            // The play page reads the owner id as a long (putInt left it unread).
                        bundle.putLong("PLAY_OWNER_ID_KEY", data.getPlayerBase().getPlayerId());
                        }
                        bundle.putInt("PLAY_OPUS_FROM_TYPE", 0);

                        // From the header the play queue is topMvp followed by all adapter items,
                        // starting at index 0; from a row it is the adapter items, starting at the
                        // tapped index.
                        if (absItemPosition == 0) {
                            ArrayList<RespDayMvp> all = new ArrayList<>();
                            all.add(data);
                            List<RespDayMvp> items = adapter.getItems();
                            all.addAll(items);
                            OpusPlaybackHelper.playOpusesFrom(activity, all, 0);
                        } else {
                            OpusPlaybackHelper.playOpusesFrom(activity, adapter.getItems(), absItemPosition - 1);
                        }
                        startFragment(PlayOpusFragment.class, bundle);
                    }
                }
            }
        });

        emptyView.setErrorViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable ignored) {
                }
                // Retry requests the current page number, which a failure leaves unchanged.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, "似乎没有网络哦");
                } else {
                    loadData();
                }
            }
        });
    }


    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // Only the tab at index 0 reports itself selected here; the others wait for
        // dispatchPageSelected to be called when they are selected.
        if (!waitForTabSelect) {
            dispatchPageSelected(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean hasKtvMiniBar() {
        return true;
    }

    @Override
    public void onLazyLoad() {
        listView.setSelection(0);
    }

    @Override
    protected void dispatchPageSelected(boolean focused) {
        try {
            DataCollector.getInstance().page((Object) this);
        } catch (Throwable ignored) {
        }
        onExposureChanged(focused);
    }

    public void onExposureChanged(boolean arePoint) {
        // The exposure statistic is sent each time the page gains focus, but data loads only on
        // the first focused exposure.
        if (arePoint) {
            KtvStatistics.trackEventWithValue(activity, "ktv_click_pk_exposeworks_more_play", "2");
        }

        if (arePoint && !exposureReported) {
            exposureReported = true;
            loadData();
        }
    }

    private void loadData() {
        loading = true;
        // The full-page loading view shows only for page 1; later pages rely on the list footer.
        if (page == 1) {
            emptyView.showLoading();
        }
        DayMvpRequest request = new DayMvpRequest(activity);
        request.request(PAGE_SIZE, page, new DayMvpRequest.DayMvpCallback() {
            @Override
            public void onSuccess(RespDayMvpList result) {
                onDataLoaded(result);
            }

            @Override
            public void onFail(int errCode, String message, ProtocolError errType) {
                loading = false;
                showHelper.showLoadFail(message, errCode);
            }
        });
    }

    /**
     * 加载数据成功
     */
    private void onDataLoaded(RespDayMvpList result) {
        loading = false;
        // A null response shows the error view and hides the list without changing page.
        if (result == null) {
            listView.setVisibility(View.GONE);
            listView.onRefreshComplete();
            emptyView.showError();
        } else {
            // Read before page is incremented, so the helper knows whether this result is the
            // first page.
            boolean isFirstPage = page == 1 ? true : false;
            page++;
            showHelper.showData(result.getDayMvpList(), isFirstPage);
        }
    }

    /**
     * 上下拉刷新监听
     */
    private class DayMvpRefreshListener
            implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            // Without a network the failure is shown, load-more stays enabled via
            // loadFinish(false), and the footer spinner is hidden.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                loading = false;
                showHelper.showLoadMoreFail();
                listView.loadFinish(false);
                listView.hiddenFootLoading();
            } else if (!loading) {
                loadData();
            }

        }
    }

    /**
     * 滚动监听
     */
    private class DayMvpScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // State 2 is AbsListView.SCROLL_STATE_FLING, so image requests pause during a fling
            // and resume on touch scrolling or idle.
            if (2 == scrollState) {
                Glide.with(MvpDayListFragment.this).pauseRequests();
            } else {
                Glide.with(MvpDayListFragment.this).resumeRequests();
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

    }

    /**
     * 显示加载数据的调度器
     */
    class DayMvpShowHelper extends PullToRefreshListViewShowHelper<RespDayMvp> {

        public DayMvpShowHelper(Context context, KtvEmptyView emptyView, BaseListAdapter2<RespDayMvp> adapter,
                                KtvPullToRefreshListView listView, int pageSize) {
            super(context, emptyView, adapter, listView, pageSize, true);
        }

        @Override
        protected void showRefreshDataList(List<RespDayMvp> data) {
            // Only a non-empty refreshed page updates topMvp and reveals the header; an empty one
            // leaves the previous header as it was.
            if (!CollectionUtils.isEmpty((Collection) data)) {
                //置顶
                topMvp = data.get(0);
                //刷新头部
                headerHelper.setVisibility(View.VISIBLE);
                headerHelper.bindTopMvp(topMvp);
            }
            // The whole list, its first record included, is then passed to the base helper.
            super.showRefreshDataList(data);
        }
    }
}
