/*
 * Shows one paged list of protection-card log entries inside a tabbed parent, with the "type"
 * argument (1 or 2) deciding both the adapter mode and what is requested. onViewCreated reads the
 * type, binds the list and empty view, installs the pull-up listener, and then asks for the first
 * page through getPosition7. getPosition7 sends at most one request at a time for 30 rows at
 * pageIndex. On success, showLogList replaces or appends rows and advances pageIndex; on failure,
 * showLoadError shows either a full error view or a toast, depending on whether any rows are
 * already listed. For type 1, the first page also pushes the card count up to
 * KingPkProtectCardLogFragment.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.kingpk.KingPkProtectCardLogList;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.dynamic.feed.ListViewHelper;
import com.zaltatro.ktv.android.kingpk.adapter2.ProtectCardLogAdapter;
import com.zaltatro.ktv.android.kingpk.request.ProtectCardLogProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

@FragmentId(value = 348161436)
public class KingPkProtectCardLogChildFragment extends KtvSwipeBaseFragment
        implements ScrollableHelper.ScrollableContainer {

    private ProtectCardLogAdapter adapter;
    /**
     * Defaults to 1 when neither saved state nor arguments carry "type".
     */
    private int logType = 1;
    /**
     * Set to true when a request starts and cleared by either callback, so overlapping requests
     * cannot run.
     */
    private boolean loading;
    /**
     * Zero-based page for the next request; it grows only after a non-empty page and is reset to 0
     * only by the error view's retry.
     */
    private int pageIndex;

    private KtvEmptyView emptyView;
    private KtvPullToRefreshListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.ktv_kingpk_get_protect_card_log_child_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Must run before initViews, because the adapter mode is taken from logType.
        readArguments(bundle);
        initViews(view);
        getArguments2();
        getPosition7();
    }

    private void readArguments(Bundle bundle) {
        // Saved state wins only if it holds "type", which onSaveInstanceState writes; otherwise
        // the fragment arguments are used, and if neither has the key logType keeps its default.
        if (bundle == null || !bundle.containsKey("type")) {
            bundle = getArguments();
        }
        if (bundle != null && bundle.containsKey("type")) {
            logType = bundle.getInt("type");
        }
    }


    private void initViews(View view) {
        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_list_view);
        adapter = new ProtectCardLogAdapter(activity);
        adapter.setMode(logType);
        ListViewUtils.setupListView(listView.getRefreshableView());
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        emptyView.showLoading();
        // Pull-down is off, so paging is driven only by the load-more footer.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setLoadMoreEnable(true);
        listView.setAdapter(adapter);
        listView.loadFinish(true);
        emptyView.setCustomTextColor(activity.getResources().getColor(R.color.skin_text_qt));
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tracking failure is swallowed so the retry below still runs.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                onRetry(v);
            }

            public void onRetry(View v) {
                emptyView.showLoading();
                // The error view appears only while the adapter is empty, so restarting at page 0
                // lets showLogList fill the list with setList.
                pageIndex = 0;
                getPosition7();
            }
        });
    }

    private void getArguments2() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without network the footer is closed and no request is made; pageIndex is
                // unchanged, so the next pull-up asks for the same page again.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, getString(R.string.ktv_no_network));
                    listView.onRefreshComplete();
                    listView.hiddenFootLoading();
                    return;
                }
                getPosition7();
            }
        });
        ListViewHelper.bindImageScrollListener(listView, null, activity);
    }

    private void getPosition7() {
        // A pull-up or retry that arrives during a request is dropped, not queued.
        if (loading){
            return;
        }
        loading = true;
        ProtectCardLogProtocol protocol = new ProtectCardLogProtocol(activity);
        // 30 is the page size that showLogList checks against; the fourth argument is 1 only for
        // type 1.
        protocol.requestProtectCardLogs(logType, pageIndex, 30,
                logType == 1 ? 1 : 0,
                new ProtectCardLogProtocol.ProtectCardLogCallback() {
            @Override
            public void onSuccess(KingPkProtectCardLogList entity) {
                loading = false;
                showLogList(entity);
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                loading = false;
                showLoadError(msg);
            }
        });
    }

    private void showLogList(KingPkProtectCardLogList entity) {
        listView.onRefreshComplete();
        emptyView.hideAllView();
        // Only the first page of the type 1 log updates the parent's remaining-card text, and only
        // when the parent is the protection-card container.
        if (pageIndex == 0 && logType == 1 && entity != null
                && getParentFragment() instanceof KingPkProtectCardLogFragment) {
            ((KingPkProtectCardLogFragment) getParentFragment()).setRemainNum(entity.getCardNum());
        }
        // An empty or null page shows the empty message only when nothing is listed yet; earlier
        // rows stay, paging stops and pageIndex does not advance.
        if (entity == null || CollectionUtils.isEmpty(entity.getItems())) {
            if (findApmDelegate()) {
                emptyView.setEmptyMessage("暂无记录");
                emptyView.showEmpty();
            }
            listView.loadFinish(true);
            return;
        }
        int count = entity.getItems().size();
        // A short page ends paging, while a full page keeps load-more on; for example, 30 rows at
        // page 0 go through setList and pageIndex becomes 1, then 12 rows go through addData,
        // loading finishes and pageIndex becomes 2.
        listView.loadFinish(count < 30);

        if (findApmDelegate()) {
            adapter.setList(entity.getItems());
        } else {
            adapter.addData(entity.getItems());
        }
        pageIndex++;
    }


    /**
     * True when the adapter exists and holds no rows, meaning nothing is shown yet.
     */
    private boolean findApmDelegate() {
        return adapter != null && adapter.isEmpty();
    }

    private void showLoadError(String errorMsg) {
        // Returns early if the views were never bound.
        if (listView == null || emptyView == null) return;
        listView.onRefreshComplete();
        listView.hiddenFootLoading();
        // With no rows, the error replaces the list and uses the no-network message when offline;
        // with rows, a toast is shown so the rows stay visible.
        if (findApmDelegate()) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                errorMsg = activity.getString(R.string.ktv_service_error_no_net);
            }
            emptyView.setErrorMessage(errorMsg);
            emptyView.showError();
        } else {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                errorMsg = getString(R.string.ktv_no_network);
            }
            ToastUtils.show(activity, errorMsg);
        }
    }

    @Override
    public void onLazyLoad() {
        if (listView == null) return;
        // Lazy load only scrolls the list back to the top; the data request comes from
        // onViewCreated.
        listView.getRefreshableView().setSelection(0);
    }

    public void onStatusChanged(boolean mIsVisibleToUser) {
        this.hidden = !mIsVisibleToUser;
        if (mIsVisibleToUser) {
            setUserVisibleHint(true);
        } else {
            setUserVisibleHint(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written so that readArguments restores the same log type after recreation.
        outState.putInt("type", logType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View getScrollableView() {
        // Hands the inner ListView to the parent's scroll layout, and returns null before the
        // views are bound.
        if (listView == null) return null;
        return listView.getRefreshableView();
    }

    @Override
    public void reportPageSelected(boolean isSelect) {
        try {
            DataCollector.getInstance().page(this);
        } catch (Throwable e) {
        }
        onStatusChanged(isSelect);
    }
}
