/*
 * Runs a keyword search through SearchOpusProtocol and shows the results in a pull-to-refresh
 * list, 20 rows per page. It switches the screen between list, no-result, failure and loading
 * states. startSearch and presetSearch store the keyword in pendingKeyword; if the views do not
 * exist yet, onViewCreated replays it, and page selection replays it through setupSearch. loadPage
 * tags each request with requestSeq so that late replies are dropped. onSearchLoaded and
 * onSearchFailed then update the shared loading flag, the page counter, the adapter and the state
 * messages sent to the handler.
 */
package com.zaltatro.ktv.android.song.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.common.widget.loading.LoadingManager;
import com.zaltatro.dto.sing.song.songs.SearchOpusResultList;
import com.zaltatro.ktv.android.common.loading.LoadingController;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.DecorationUtils;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SearchOpusProtocol;
import com.zaltatro.ktv.android.song.adapter.OpusListAdapter2;
import com.zaltatro.ktv.android.song.SearchCallback;
import com.zaltatro.ktv.android.song.view.OpusStateView;
import com.zaltatro.ktv.android.song.view.SearchHeaderView;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果Fragment
 */
@FragmentId(id = 273351997)
public class SearchOpusFragment extends KtvSwipeBaseFragment implements View.OnClickListener, SearchCallback {

    private KtvPullToRefreshListView pullListView;

    private OpusListAdapter2 adapter;

    /**
     * Keyword of the search whose rows are shown. Non-forced repeats of it are skipped, and
     * pull-up paging reuses it.
     */
    private String searchKeyword;

    /**
     * Force flag from the last startSearch or presetSearch call, replayed by setupSearch.
     */
    private boolean forceSearch;

    /**
     * Rows asked for per request; hasMoreData also multiplies it by page.
     */
    private int pageSize = 20;

    /**
     * Next page to request, starting at 1. startSearch resets it, and each non-empty load
     * increments it.
     */
    private int page = 1;

    /**
     * True while a request is outstanding; loadPage refuses to start another until a result
     * handler or startSearch clears it.
     */
    private boolean loading = false;
    /** Number of the latest request; replies carrying an older number are dropped. */
    private int requestSeq;

    /**
     * Passed to the protocol; search uses 1, while the smart-layout click uses 0.
     */
    private int searchType = 1;

    private OpusStateView stateView;

    private SearchHeaderView headerView;

    private android.content.Context mContext;

    private KtvEmptyView emptyView;

    /**
     * Last keyword asked for, kept even when the views were not ready so it can be rerun later.
     */
    private String pendingKeyword;

    private LoadingController stateController;

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.ktv_search_result_layout,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before search, because startSearch returns early while pullListView and adapter
        // are still null.
        setupViews(view);
        // pendingKeyword may already have been stored by startSearch or presetSearch before the
        // views existed. force makes it run even if it matches searchKeyword.
        search(pendingKeyword, true);
    }

    public void setupViews(View parent) {
        initViews(parent);
        // Installs the pull-up listener, so initViews must run first to create pullListView.
        getArguments2();
    }

    private void initViews(View parent) {
        mContext = activity;
        pullListView = parent.findViewById(
                com.zaltatro.common.R.id.ktv_search_song_list);
        // Pull-down is disabled, so only pull-up paging reaches the refresh listener; its
        // pull-down handler is empty.
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullListView.setLoadMoreEnable(true);
        parent.findViewById(
                R.id.ktv_search_accompany_feedback).setVisibility(View.GONE);

        headerView = new SearchHeaderView(mContext);
        headerView.setCallback(this);
        pullListView.addHeaderView(headerView.getView());

        adapter = new OpusListAdapter2(this);
        pullListView.setAdapter(adapter);

        stateView = new OpusStateView(this, parent);
        emptyView = parent.findViewById(R.id.ktv_empty_view);
        emptyView.setMatchParentStyle();
        emptyView.setLoadingTimeSpec(LoadingManager.timeSearch);
        emptyView.setErrorViewClickListener(this);
        emptyView.hideAllView();

        stateController = new LoadingController(emptyView, this);
        ListViewUtils.setupListView(pullListView.getRefreshableView());
    }

    // 0: 显示列表, 1: 无结果, 2: 加载失败, 3: 加载中
    public void showState(int state) {
        // Null until initViews has run, so calls made before the view exists do nothing.
        if (emptyView == null) {
            return;
        }
        // Everything is hidden first so only the chosen state ends up visible; a value outside 0
        // to 3 leaves all of it hidden.
        emptyView.hideAllView();
        pullListView.setVisibility(View.GONE);
        stateView.hide();

        switch (state) {
            case 0: {
                pullListView.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                stateView.showNoResult();
                break;
            }
            case 2: {
                // The failure text differs depending on whether any network is available.
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    String loadFail = mContext.getResources().getString(
                            R.string.ktv_load_fail_click_tips);
                    emptyView.setErrorMessage(loadFail);
                } else {
                    String noNetwork = mContext.getResources().getString(
                            R.string.ktv_no_network_click_tips);
                    emptyView.setErrorMessage(noNetwork);
                }
                stateController.hide();
                break;
            }
            case 3: {
                emptyView.showLoading();
                break;
            }
        }
    }

    public void search(String text, boolean force) {
        // A plain search sends an empty objId, zero start and end, and search type 1.
        startSearch(text, "", 0, 0, 1, force);
    }

    private void getArguments2() {
        pullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The page field already names the next page, because onSearchLoaded
                        // increments it after each non-empty load.
                        loadPage(searchKeyword, page);
                    }
                });
    }

    private void loadPage(final String searchKey, int page) {
        // Ignores pull-ups while a page is in flight, so the same page is not requested twice.
        if (loading) return;
        // Only the first page uses the full-screen loading view; later pages load under the list
        // footer.
        if (page == 1) {
            emptyView.showLoading();
        }

        loading = true;
        // Example: a search for "a" takes seq 1, and a newer search takes seq 2 before the first
        // reply arrives. The reply for seq 1 then finds requestSeq at 2 and is ignored.
        final int seq = ++requestSeq;
        stateController.bind(false, this);
        SearchOpusProtocol protocol = new SearchOpusProtocol(mContext);
        protocol.request(searchKey, page, pageSize, searchType, 0, new SearchOpusProtocol.SearchOpusCallback() {
            @Override
            public void onSuccess(SearchOpusResultList result) {
                // Results that arrive after the fragment is no longer alive are dropped before
                // they touch any views. Replies to a request that a newer one replaced are dropped too.
                if (!isAlive() || seq != requestSeq) return;
                onSearchLoaded(result);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError errorData) {
                if (!isAlive() || seq != requestSeq) return;
                onSearchFailed(errorMessage);
            }
        });
    }

    private void onSearchLoaded(final SearchOpusResultList result) {
        // Cleared before the null check, so the next request is never blocked even when the views
        // are gone.
        loading = false;
        if (pullListView == null || adapter == null) {
            return;
        }

        stateController.onPause();
        pullListView.onRefreshComplete();
        // On page 1 the old rows are replaced rather than extended.
        if (page == 1) {
            adapter.clear();
        }

        ArrayList<SearchOpusResultList.SearchOpusEntity> content = result.getKSongEntities();

        // An empty first page shows the no-result state and sends state 1. An empty later page
        // means the list has ended, so load-more is switched off.
        if (CollectionUtils.isEmpty(content)) { // 没数据
            if (page == 1) {
                UmsAgent.trackEventWithValue(mContext,
                        "ktv_enter_search_song_nothing", "1#" + searchKeyword);
                showState(1);
                sendStateMessage(1);
            } else {
                pullListView.setLoadMoreEnable(false);
                pullListView.loadFinish(true);
            }
        } else { // 有数据
            // Collects a Long user ID from each entity and asks DecorationManager to load
            // decoration data for those users, with no callback.
            List<Long> kugouIds = DecorationUtils.convertList(content, true, false, new DecorationUtils.Converter<SearchOpusResultList.SearchOpusEntity, Long>() {
                @Override
                public void convert(SearchOpusResultList.SearchOpusEntity item, List<Long> holder) {
                    holder.add(item.getKugouId());
                }
            });

            DecorationManager.getInstance().loadWithCallback(UserIdentity.ofUserIds(kugouIds), null);

            if (page == 1) {
                adapter.setList(content);
                // Posted to run 100 ms later on the list, returning a new first page to the top
                // row.
                pullListView.getRefreshableView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        (pullListView.getRefreshableView()).setSelection(0);
                    }
                }, 100);

                if (headerView != null) {
                    // The correction tip is shown only when correctionforce equals 1 and the tip
                    // is non-empty; otherwise the header text is cleared.
                    if (result.getCorrectionforce() != 1
                            || FormatUtil.isEmptyOrNull(result.getCorrectiontip())) {
                        headerView.setCorrectionText("", "");
                    } else {
                        headerView.setCorrectionText(
                                result.getCorrectiontip(), searchKeyword);
                    }
                }
            } else {
                adapter.addData(content);
            }

            // Computed before page++, so it compares the total with the rows fetched so far.
            // Example: with a total of 45, pages 1 and 2 report more rows (45 > 20, 45 > 40), and
            // page 3 reports none (45 > 60 is false).
            boolean hasMore = hasMoreData(result.getTotalCount());
            pullListView.setLoadMoreEnable(hasMore);
            pullListView.loadFinish(!hasMore);

            page++;
            showState(0);
            sendStateMessage(2);
        }
    }

    private void onSearchFailed(String errorMessage) {
        loading = false;
        if (pullListView == null || adapter == null) {
            return;
        }

        pullListView.hiddenFootLoading();
        pullListView.onRefreshComplete();
        // With no rows to keep, the full-screen failure state is shown and state 5 is sent;
        // otherwise existing rows stay and a toast is shown.
        if (adapter.isEmpty()) {
            sendStateMessage(5);
            showState(2);
        } else {
            emptyView.hideAllView();
            // Page is moved past 1 only when it still equals 1, so a later pull-up asks for page
            // 2.
            if (page == 1) {
                page++;
            }

            if (FormatUtil.isEmptyOrNull(errorMessage)) {
                // Falls back to a generic service-error string when the reply carries no message.
                errorMessage = getString(R.string.ktv_service_error);
            }
            stateController.showToast(errorMessage);
        }
    }

    protected boolean hasMoreData(int totalCount) {
        // A total of 0 or less always yields false.
        boolean hasMore = totalCount > (pageSize * page);
        return hasMore;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null if the view was never created.
        if (adapter != null) {
            adapter.clearList();
        }
    }

    private void sendStateMessage(int state) {
        if (getHandler() != null) {
            Message message = new Message();
            message.what = state;
            // handleMessage is called directly rather than queued, so the handler sees the state
            // synchronously. Values used here are 1 for no result, 2 for loaded and 5 for failed.
            getHandler().handleMessage(message);
        }
    }

    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();
        if (adapter != null) {
            // Redraws the rows so they take on the new skin.
            adapter.notifyDataSetChanged();
        }
    }

    public void onRetryClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ktv_emptylayout_view_error_wrap) {
            // A retry without network only shows a toast. With network, the last requested keyword
            // is rerun forced, and an empty keyword does nothing.
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ToastUtils.show(mContext, R.string.no_network);
                return;
            }

            if (!TextUtils.isEmpty(pendingKeyword)) {
                search(pendingKeyword, true);
            }
        } else if (viewId == R.id.ktv_smart_layout) { // 切换结果
            // The smart-layout click reruns the current keyword with search type 0 and forces it.
            startSearch(
                    searchKeyword, "", 0, 0, 0, true);
        }
    }

    @Override
    public void startSearch(String text, String objId, int start, int end, int type, boolean force) {
        // Stored before the view check so that onViewCreated or setupSearch can replay the request
        // once the list exists.
        pendingKeyword = text;
        forceSearch = force;
        if (pullListView == null || adapter == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            // Without network, the failure state is shown instead of sending a request.
            showState(2);
            return;
        }

        if (!UserEnvironment.isOnlineMode()) {
            DeviceUtils.showOfflineModeDialog(mContext);
            return;
        }

        if (!force && text.equals(searchKeyword)) {
            return;
        }

        searchKeyword = text;
        searchType = type;
        // Cleared so that a still-pending older request cannot block this one; that older reply is
        // then dropped by the requestSeq check.
        loading = false;
        page = 1;
        showState(3);

        // Empties the adapter at once, so a failure of this first page finds it empty and shows
        // the full-screen error.
        adapter.clearList();

        loadPage(text, page);
    }



    @Override
    public void presetSearch(String text, String objId, int start, int end, boolean force) {
        // Only records the keyword and force flag; no request is sent until a later search or page
        // selection.
        pendingKeyword = text;
        forceSearch = force;
        UmsAgent.trackEventWithValue(mContext,
                "ktv_click_search_song", "2");
    }

    @Override
    public void onLazyLoad() {
        if (pullListView != null) {
            // Scrolls the list back to the top when the page is lazily loaded.
            pullListView.setSelection(0);
        }
    }

    public void setupSearch(boolean force) {
        // Only selection replays the stored search, using the stored force flag rather than
        // forcing it.
        if (force) {
            // When forceSearch is false and the keyword has not changed, startSearch returns without
            // reloading.
            search(pendingKeyword, forceSearch);
        }
    }

    @Override
    public void reportPageSelected(boolean select) {
       try {
           // Errors from DataCollector are swallowed so that setupSearch still runs.
           DataCollector.getInstance().page(this);
       } catch (Throwable e) {
       }
       setupSearch(select);
    }

    @Override
    public void onClick(View v) {
       try {
           // Tracking failures are swallowed so the click still reaches onRetryClick.
           DataCollector.getInstance().trackClick(v);
       } catch (Throwable e) {
       }
       onRetryClick(v);
    }
}
