/*
 * Runs paged accompaniment searches for a keyword, shows the results in a load-more list and
 * reports analytics along the way. search() resets paging and sends the first page through one of
 * two requests chosen by searchMode, and pulling up at the list end fetches the next page the same
 * way. Both requests feed handleSearchResult, which fills or extends the adapter, advances
 * pageIndex and decides whether more pages may load. A generation counter and a requesting flag
 * keep one request live per search and drop replies that belong to an older keyword. Status
 * changes reach the owner as Message codes through the supplied Handler.Callback.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmDurationReporter;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.song.songs.AccSearchSongItem;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.kroom.looplive.adapter.SearchSongAdapter;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kugou.AccSearchByTypeRequest;
import com.zaltatro.ktv.android.protocol.kugou.AccSearchRequest;
import com.zaltatro.ktv.android.protocol.kugou.entity.AccSearchSongEntity;
import com.zaltatro.ktv.android.protocol.song.SearchRequest;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 点歌界面的搜索结果界面管理
 */
public class SearchSongDelegate extends KtvBaseDelegate {

    private KtvBaseFragment fragment;
    private Activity activity;
    private SearchSongAdapter songAdapter;
    private KtvEmptyView emptyView;
    private KtvPullToRefreshListView refreshListView;
    /**
     * Page size sent with every request; a page with fewer items than this ends loading more.
     */
    private int pageSize = 20;
    /**
     * Next page to fetch, counted from 1. Only a non-empty success advances it, so a failed or
     * empty page is asked for again on the next pull.
     */
    private int pageIndex = 1;
    private String keyword;
    /**
     * Prevents overlapping requests. It is cleared on every response of the current search and by search().
     */
    private boolean requesting = false;
    /**
     * Incremented by each search(). Every request captures it and its callbacks return early if it
     * has changed, so late replies for an old keyword never touch the list.
     */
    private int searchGeneration = 0;
    private Handler.Callback messageCallback;
    private boolean pendingValidSearch = false; // 该关键词下的首个有效操作
    private boolean pendingTotalSearch = false; // 该关键词下的首个操作
    private boolean hasResults = false; // 该关键词是否返回结果
    private boolean hasClickedSong = false; // 在该关键词下，是否点过歌
    private int sortType = 0;
    /**
     * A value above 0 selects AccSearchRequest with this mode; 0 or below selects the by-type
     * request.
     */
    private int searchMode = 0;
    /**
     * Must be set through setStatsReporter before the user pulls for more or picks a song, because
     * both paths call it without a null check.
     */
    private SearchRequest statsReporter;

    public SearchSongDelegate(KtvBaseFragment fragment, Handler.Callback callback, View view) {
        super(fragment);

        this.fragment = fragment;
        activity = fragment.getActivity();
        messageCallback = callback;

        initViews(view);
        bindListeners(view);
    }

    public void setStatsReporter(SearchRequest statsReporter) {
        this.statsReporter = statsReporter;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
        songAdapter.setSortType(this.sortType);
    }

    public void setSearchMode(int searchMode) {
        this.searchMode = searchMode;
    }

    public AbsListView getListView() {
        if (refreshListView != null) {
            return refreshListView.getRefreshableView();
        }
        return null;
    }

    private void initViews(View view) {
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        refreshListView = (KtvPullToRefreshListView) view.findViewById(com.zaltatro.common.R.id.ktv_search_song_list);
        // Pull-down refresh is disabled; only the load-more footer fetches further pages.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshListView.setLoadMoreEnable(true);
        songAdapter = new SearchSongAdapter(fragment);
        refreshListView.setAdapter(songAdapter);
        // The list and the empty view start hidden, and the first search result decides which one
        // to show.
        refreshListView.setVisibility(View.GONE);
        emptyView.hideAllView();
        ListViewUtils.setupListView(refreshListView.getRefreshableView());
    }

    public void refreshAdapter() {
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    public void hideList() {
        refreshListView.setVisibility(View.GONE);
    }

    public void search(String keyword) {
        this.keyword = keyword;
        // Clearing the flag lets the new first page go out even if a request for the previous
        // keyword is still running; that request's reply is then dropped by the generation check.
        requesting = false;
        searchGeneration++;
        pageIndex = 1;

        // Both analytics flags are set again so the first song pick under this keyword is reported
        // once.
        pendingValidSearch = true;
        pendingTotalSearch = true;

        refreshListView.setVisibility(View.GONE);
        // Old rows are removed before the request, so a slow or failed reply never leaves results
        // for the previous keyword on screen.
        songAdapter.clearList();
        songAdapter.setKeyword(keyword);
        if (searchMode > 0){
            requestSearch(keyword, pageIndex);
        }else {
            // The by-type request always gets 3 as its mode argument, not the searchMode field.
            requestSearchByType(keyword, 3, pageIndex);
        }
    }


    public void updateDownloadInfo(KtvDownloadInfo downloadInfo){
        songAdapter.refreshDownloadItem(refreshListView.getRefreshableView(),downloadInfo);
    }

    public void setAdapterListener(SearchSongAdapter.ActionListener listener) {
        songAdapter.setActionListener(listener);
    }

    private void bindListeners(View view) {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                UmsAgent.trackEvent(activity, "ktv_click_search_more");
                // Reports the page about to be requested; pageIndex already names the next page,
                // for example 2 after the first page has loaded.
                statsReporter.setPageIndex(pageIndex);
                // Uses the same request choice as search(); a pull made while a request is running
                // is dropped by the requesting check.
                if (searchMode > 0){
                    requestSearch(keyword, pageIndex);
                }else {
                    requestSearchByType(keyword, 3, pageIndex);
                }
            }
        });

        songAdapter.setSelectedListener(new SearchSongAdapter.SelectionListener() {
            @Override
            public void onItemSelected(boolean hasOrdered, int index, AccSearchSongItem song) {
                // Read by reportNoSing; search() never resets it, so it stays true for the rest of
                // this delegate's life.
                hasClickedSong = true;

                // Any pick counts for the total-search event, but only once per keyword.
                if (pendingTotalSearch) {
                    UmsAgent.onEvent(activity, "ktv_total_valid_search", "2");
                    pendingTotalSearch = false;
                }

                // The valid-search event and the 1-based position are recorded only for picks that
                // are not direct orders; index 0 is reported as position 1.
                if (!hasOrdered) { // 非直接点歌操作
                    if (pendingValidSearch) {
                        UmsAgent.onEvent(activity, "ktv_valid_search", "2");
                        pendingValidSearch = false;
                    }

                    statsReporter.setPosition(index + 1);
                    statsReporter.setOrderType(1);
                } else { // 直接点歌
                    statsReporter.setOrderType(2);
                }
                statsReporter.setActionType(1);

                // Song info is sent as one '#'-joined string: id, hash key, hash key again, singer
                // name and tagged song name.
                statsReporter.setSongInfo(song.getId() + "#" + song.getHashKey() + "#" + song.getHashKey()
                        + "#" + song.getSingerName() + "#" + song.getSongNameWithTag());
            }
        });
    }

    private void handleSearchResult(int requestPage, AccSearchSongEntity entity) {
        requesting = false;

        // Every reply to the current search ends the footer's refreshing state and sends message 2
        // before the data is looked at.
        refreshListView.onRefreshComplete();
        sendMessage(2);

        List<AccSearchSongItem> tmp = new ArrayList<>();
        // A null entity is treated the same as an empty page.
        if (entity != null) {
            tmp = entity.getLists();
        }
        List<AccSearchSongItem> sameFile = new ArrayList<>();
        List<AccSearchSongItem> p2p = new ArrayList<>();

        if (CollectionUtils.isEmpty(tmp)) {
            // An empty page marks loading as finished, so the footer stops offering more.
            refreshListView.loadFinish(true);

            // Only an empty first page counts as no result: the list is hidden and message 1 is
            // sent. An empty later page keeps the rows already shown.
            if (requestPage == 1) {
                songAdapter.clear();
                refreshListView.setVisibility(View.GONE);
                sendMessage(1);
                UmsAgent.onEvent(activity, "ktv_enter_search_page_nothing", keyword);
                ApmDurationReporter.reportWarning(ApmDataEnum.APM_KTV_SEARCH_ACCOMPANY, "00", 5, true);
            }
        } else {
            hasResults = true;

            // With pageSize 20, a page of 20 items keeps load-more on, while a page of 7 ends it.
            refreshListView.loadFinish(tmp.size() < pageSize);
            // Checks the field instead of requestPage; with one request at a time and stale
            // replies dropped, both hold the page just fetched.
            if (SearchSongDelegate.this.pageIndex == 1) {
                songAdapter.setList(tmp);
                // The scroll to the top is posted with a 100 ms delay so it runs after the list
                // has taken the new data.
                refreshListView.getRefreshableView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshListView.getRefreshableView().setSelection(0);
                    }
                }, 100);
            } else {
                songAdapter.addData(tmp);
            }
            // Advanced only here, so the next pull asks for the following page.
            pageIndex++;

            // for song search
            ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_SEARCH_ACCOMPANY, true);
            ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_SEARCH_ACCOMPANY, -2);

            // 成功执行搜索，开始上报
            for (AccSearchSongItem item : tmp) {
                if (item.getSourceType() == 0) {
                    sameFile.add(item);
                } else {
                    p2p.add(item);
                }
            }

            if (CollectionUtils.isEmpty(sameFile)) {
                if (requestPage == 1) {
                    UmsAgent.onEvent(activity, "ktv_keyword_search", "0");
                }
            } else {
                statsReporter.addResultType(1);
                if (requestPage == 1) {
                    UmsAgent.onEvent(activity, "ktv_keyword_search", "1");
                }
            }
            // p2p
            if (CollectionUtils.isEmpty(p2p)) {
                if (requestPage == 1) {
                    UmsAgent.onEvent(activity, "ktv_p2p_keyword_search", "0");
                }
            } else {
                statsReporter.addResultType(2);
                if (requestPage == 1) {
                    UmsAgent.onEvent(activity, "ktv_p2p_keyword_search", "1");
                }
            }

            // Shown last, after the data and the stats are in place.
            refreshListView.setVisibility(View.VISIBLE);
        }
    }

    private void requestSearch(final String keyword, final int requestPage) {
        // A second request made while one is running is dropped, not queued.
        if (requesting) {
            return;
        }
        // Only the first page shows the full loading state; later pages rely on the list footer.
        if (requestPage == 1) {
            emptyView.showLoading();
        }

        requesting = true;
        final int generation = searchGeneration;

        AccSearchRequest aReq = new AccSearchRequest(activity);
        aReq.search(keyword, requestPage, pageSize, searchMode, new AccSearchRequest.AccSearchCallback() {
            @Override
            public void onSuccess(AccSearchSongEntity entity) {
                if (generation != searchGeneration) {
                    return;
                }
                handleSearchResult(requestPage, entity);
            }

            @Override
            public void onFail(int errCode, String errMsg, ProtocolError error) {
                if (generation != searchGeneration) {
                    return;
                }
                // Any failure of the current search reports the p2p keyword event with "0".
                UmsAgent.onEvent(activity, "ktv_p2p_keyword_search", "0");

                requesting = false;
                refreshListView.onRefreshComplete();
                // Falls back to a fixed message when the server gives none. For the first page the
                // owner gets message 5 instead of a toast; later pages show a toast so the rows
                // already shown stay.
                String msg = TextUtils.isEmpty(errMsg) ? "搜索失败" : errMsg;
                if (requestPage == 1) {
                    sendMessage(5);
                } else {
                    ToastUtils.show(activity, msg);
                }
            }
        });
    }

    private void requestSearchByType(final String keyword, final int searchMode, final int requestPage){
        if (requesting) {
            return;
        }
        if (requestPage == 1) {
            emptyView.showLoading();
        }

        requesting = true;
        final int generation = searchGeneration;
        AccSearchByTypeRequest accSearchByTypeRequest = new AccSearchByTypeRequest(activity);
        accSearchByTypeRequest.search(keyword, requestPage, pageSize, searchMode, 1,
                new AccSearchByTypeRequest.AccSearchByTypeCallback() {
                    @Override
                    public void onSuccess(AccSearchSongEntity entity) {
                        if (generation != searchGeneration) {
                            return;
                        }
                        handleSearchResult(requestPage, entity);
                    }

                    @Override
                    public void onFail(String errMsg, ProtocolError error) {
                        if (generation != searchGeneration) {
                            return;
                        }
                        UmsAgent.onEvent(activity, "ktv_p2p_keyword_search", "0");
                        requesting = false;
                        refreshListView.onRefreshComplete();
                        // Unlike requestSearch, this path shows a toast for every failed page and
                        // also sends message 5 for the first one.
                        String msg = TextUtils.isEmpty(errMsg) ? "搜索失败" : errMsg;
                        ToastUtils.show(activity, msg);
                        if (requestPage == 1){
                            sendMessage(5);

                        }
                    }
                });
    }

    /**
     * Fires only if some search in this delegate's life returned rows and no song was ever picked;
     * neither flag is ever cleared.
     */
    public void reportNoSing() {
        if (hasResults && !hasClickedSong) {
            UmsAgent.trackEvent(activity, "ktv_enter_search_notsing");
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (songAdapter != null){
            songAdapter.clearList();
        }
    }

    private void sendMessage(int what) {
        if (messageCallback != null) {
            // The callback is called directly on the current thread; the Message is never posted
            // to a queue.
            Message msg = new Message();
            msg.what = what;
            messageCallback.handleMessage(msg);
        }
    }

    @Override
    public void onStart2() { // the fragment's skin change reaches its delegates as onStart2
        super.onStart2();
        // Turns on the adapter's force-spanny mode before redrawing, so every visible row is bound
        // again.
        songAdapter.enableForceSpanny();
        songAdapter.notifyDataSetChanged();
    }

    public SearchSongAdapter getSongAdapter() {
        return songAdapter;
    }
}
