/*
 * Shows one paged list of records, chosen by the HistoryType argument: 0 recharge, 1 exchange, 2
 * withdraw requests, 3 all change records. Type 3 uses KdChangeRecordAdapter and the others use
 * RechargeHistoryAdapter. loadNextPage asks RechargeRecordControl for the next page of 20. Results
 * come back as messages to HistoryHandler, which appends rows, stores the header description and
 * tells the list whether more pages exist. The loading flag allows one request at a time, and
 * pageIndex holds the last page requested. resetPaging followed by loadNextPage restarts from page
 * 1 for the first load, for an error retry and for pull-down refresh.
 */
package com.zaltatro.ktv.android.sendgift;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.recharge.KdChangeRecord;
import com.zaltatro.dto.sing.recharge.KdChangeRecordList;
import com.zaltatro.dto.sing.recharge.RechargeRecordPage;
import com.zaltatro.dto.sing.withdraw.WithDrawExchangeList;
import com.zaltatro.dto.sing.withdraw.WithDrawList;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.sendgift.adapter.KdChangeRecordAdapter;
import com.zaltatro.ktv.android.sendgift.adapter.RechargeHistoryAdapter;
import com.zaltatro.ktv.android.sendgift.control.RechargeRecordControl;
import com.zaltatro.ktv.stat.UmsAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RechargeHistoryFragment extends KtvSwipeBaseFragment implements RechargeHistoryAdapter.OnChangeListener {

    /**
     * Only one of the two adapters is created, picked by historyType; the other stays null, so the
     * code checks both.
     */
    private RechargeHistoryAdapter historyAdapter;              //集合适配器
    private KdChangeRecordAdapter recordAdapter;              //集合适配器
    private KtvEmptyView emptyView;
    private KtvPullToRefreshListView listView;
    private View headerHelpLayout;
    private TextView commentText;
    private RechargeRecordControl dataLoader;
    private HistoryHandler historyHandler;
    private int historyType;                                    //获取记录的类型

    /**
     * Last page requested; 0 means none yet, so the next request is page 1.
     */
    private int pageIndex = 0;                                  //当前加载的页数
    /**
     * A page that returns exactly this many rows is taken to mean more may follow.
     */
    private final int pageSize = 20;                            //当前加载的每项个数
    /**
     * Header text from the most recent response; getPosition7 shows it only when it is non-empty.
     */
    private String description = "";
    /**
     * True while a request is pending; loadNextPage does nothing while it is set.
     */
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_recharge_history_fragment, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initViews(rootView);
    }

    /***
     * 初始化功能，存放数据
     */
    private void initViews(View view) {
        // getArguments must be non-null here; a missing HistoryType reads as 0, the recharge list.
        historyType = getArguments().getInt("HistoryType");
        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_list_view);
        // The header is added before the adapter is set, which older ListView versions require.
        addListHeader(listView);
        historyHandler = new HistoryHandler(this);
        // The loader reports to this handler; resetPaging replaces both together.
        dataLoader = new RechargeRecordControl(historyHandler, activity);
        if (historyType == 3) {
            recordAdapter = new KdChangeRecordAdapter(getActivity());
        } else {
            historyAdapter = new RechargeHistoryAdapter(getActivity(), historyType);
        }
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        // Starts in the loading state, with the list hidden until the first response arrives.
        showLoadingState();
        if (historyAdapter != null) {
            listView.setAdapter(historyAdapter);
        } else if (recordAdapter != null) {
            listView.setAdapter(recordAdapter);
        }
        listView.setLoadMoreEnable(true);
        listView.setOnRefreshListener(refreshListener);
        if (historyAdapter != null) {
            // Only the history adapter calls back into getPosition7; for change records the
            // handler calls it directly.
            historyAdapter.setListener(this);
        }
        resetPaging();
        // The first page is requested 400 ms after the view is built, not at once.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNextPage();
            }
        },400);
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // Retrying from the error view restarts at page 1.
                resetPaging();
                loadNextPage();
            }
        });
    }

    /***
     * 添加头部
     *
     * @param listView 列表对象
     */
    private void addListHeader(KtvPullToRefreshListView listView) {
        View headerView = LayoutInflater.from(activity).inflate(R.layout.ktv_recharge_history_list_head_layout, null);
        headerHelpLayout = headerView.findViewById(R.id.ktv_recharge_help_layout);
        // The help header stays hidden until getPosition7 has a description to show.
        headerHelpLayout.setVisibility(View.GONE);
        commentText = (TextView) headerView.findViewById(R.id.ktv_gift_recharge_comment1);

        listView.addHeaderView(headerView);
    }

    /***
     * 重设页数
     */
    private void resetPaging() {
        // Clearing loading here means a pull-down refresh is never blocked by a request that is
        // still pending. A pending request's result goes to the replaced handler and is dropped.
        if (loading && dataLoader != null) {
            historyHandler = new HistoryHandler(this);
            dataLoader = new RechargeRecordControl(historyHandler, activity);
        }
        loading = false;
        pageIndex = 0;
    }

    /***
     * 不同类型的记录加载
     */
    private void loadNextPage() {
        // Returns early while a request is pending, so pull-up and pull-down cannot stack
        // requests.
        if (dataLoader == null || loading) return;
        loading = true;
        if (historyType == 0) {
            // Pre-increment: after resetPaging sets 0 this asks for page 1, and the next pull-up
            // asks for page 2.
            dataLoader.loadRechargeRecords(++pageIndex, pageSize);
        } else if (historyType == 1) {
            // The other record types also send the current user's id.
            dataLoader.loadWithdrawExchangeList(GlobalUser.getUserId(), ++pageIndex, pageSize);
        } else if (historyType == 2) {
            dataLoader.loadWithdrawHistory(GlobalUser.getUserId(), ++pageIndex, pageSize);
        } else if (historyType == 3) {
            dataLoader.loadKdChangeRecords(GlobalUser.getUserId(), ++pageIndex, pageSize);
        }
    }

    /***
     * 显示加载状态
     */
    private void showLoadingState() {
        emptyView.hideAllView();
        emptyView.showLoading();
        listView.setVisibility(View.GONE);
    }

    private void showContent() {
        emptyView.hideAllView();
        listView.setVisibility(View.VISIBLE);
        // After a response, an empty adapter swaps the list for the type-specific empty message.
        if ((historyAdapter != null && historyAdapter.isEmpty())
                || (recordAdapter != null && recordAdapter.isEmpty())) {
            showEmptyState();
        }
    }

    private void showEmptyState() {
        if (historyType == 0) {
            emptyView.setEmptyMessage("暂无充值记录");
        } else if (historyType == 1) {
            emptyView.setEmptyMessage("暂无兑换记录");
        } else if (historyType == 2) {
            emptyView.setEmptyMessage("暂无申请记录");
        } else if (historyType == 3) {
            emptyView.setEmptyMessage("暂无记录");
        }
        emptyView.showEmpty();
        listView.setVisibility(View.GONE);
    }

    /**
     * Handles every error message (2, 4, 6, 8): it clears the pending flag and stops both refresh
     * indicators before deciding how to show the error.
     */
    private void handleError(Message msg) {
        loading = false;
        listView.onRefreshComplete();
        listView.hiddenFootLoading();
        emptyView.hideAllView();

        String msgStr = (String) msg.obj;
        // A failed first page replaces the list with the error view, whose click retries; a failed
        // later page keeps the rows and only shows a toast when there is text.
        if (this.pageIndex == 1) {
            emptyView.setErrorMessage(msgStr);
            emptyView.showError();
            listView.setVisibility(View.GONE);
        } else {
            if (this.pageIndex - 1 >= 0) {
                // Steps pageIndex back so the next pull-up asks for the same page again: page 3
                // fails, pageIndex becomes 2, and loadNextPage requests 3 again.
                this.pageIndex = this.pageIndex - 1;
            }
            if (!StringUtils.isEmpty(msgStr)) {
                ToastUtils.show(getContext(), msgStr);
            }
        }
    }

    // 记录查询页面最多支持n条
    private void showLimitToast() {
        // n is the number of rows already loaded, from whichever adapter exists; with no rows, no
        // toast is shown.
        int n = historyAdapter != null ? historyAdapter.getCount() : recordAdapter != null ? recordAdapter.getCount() : 0;
        if (n > 0) {
            ToastUtils.show(this.getContext(), "当前页面最多只支持查询" + n + "条记录");
        }
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onLazyLoad() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public void reportPageSelected(boolean hasFocus) {
        try {
            DataCollector.getInstance().page(this);
        } catch (Throwable e) {
        }
        onStatusChanged(hasFocus);
    }

    public void onStatusChanged(boolean hasFocus) {
        super.reportPageSelected(hasFocus);
        // Tracks only on gaining focus, and only types 0 to 2 have an event.
        if (hasFocus) {
            if (historyType == 0) {
                UmsAgent.trackEvent(activity, "ktv_click_withdraw_history_charge");
            } else if (historyType == 1) {
                UmsAgent.trackEvent(activity, "ktv_click_withdraw_history_exchange");
            } else if (historyType == 2) {
                UmsAgent.trackEvent(activity, "ktv_click_withdraw_history_withdraw");
            }
        }
    }

    @Override
    public void getPosition7() {
        // The header appears only once a non-empty description has arrived; until then it stays
        // hidden.
        if (commentText != null && !TextUtils.isEmpty(description)) {
            commentText.setText(description);
            if (headerHelpLayout != null) {
                headerHelpLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 监听
     */
    private final PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down drops the current paging and requests page 1; the handler clears the old
            // rows when that page arrives.
            resetPaging();
            loadNextPage();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up continues from pageIndex; loadNextPage ignores it while a request is
            // pending.
            loadNextPage();
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private static class HistoryHandler extends Handler {
        /**
         * A weak reference, so a pending result does not keep the fragment alive after it is gone.
         */
        private final WeakReference<RechargeHistoryFragment> fragmentRef;

        public HistoryHandler(RechargeHistoryFragment fragment) {
            fragmentRef = new WeakReference<RechargeHistoryFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RechargeHistoryFragment fragment = fragmentRef.get();
            // Drops the result if the fragment was collected, is no longer alive, or this handler
            // has been replaced by resetPaging.
            if (fragment == null || !fragment.isAlive() || fragment.historyHandler != this) return;
            switch (msg.what) {
                //============加载充值记录列表返回========
                case 1: {
                    // Recharge results need the history adapter; otherwise the message is ignored.
                    if (fragment.historyAdapter == null) return;
                    fragment.loading = false;
                    RechargeRecordPage page = (RechargeRecordPage) msg.obj;
                    // Rows are cleared only when page 1 arrives, so during a refresh the old rows
                    // stay visible until the new ones replace them.
                    if (fragment.pageIndex == 1) {
                        fragment.historyAdapter.clear();
                    }
                    // Each page overwrites the description, so the header uses the latest one.
                    fragment.description = page.getDescription();
                    fragment.listView.onRefreshComplete();
                    fragment.listView.hiddenFootLoading();
                    fragment.historyAdapter.addData(page.getList());
                    fragment.showContent();

                    //数量是否充满 表示是否可以继续加载
                    if (page.getList() != null && page.getList().size() == fragment.pageSize) {
                        fragment.listView.loadFinish(false);
                        if (LogUtils.isDebug) {
                            LogUtils.debug("RechargeHistoryFragment继续加载");
                        }
                    } else {
                        fragment.listView.loadFinish(true);
                        if (LogUtils.isDebug) {
                            LogUtils.debug("RechargeHistoryFragment停止加载");
                        }
                    }
                }
                break;
                //================加载充值记录列表出错返回========
                case 2: {
                    fragment.handleError(msg);
                }
                break;
                //================提现申请兑换记录返回=============
                case 3: {
                    if (fragment.historyAdapter == null) {
                        return;
                    }
                    fragment.loading = false;
                    // Same flow as case 1, for the exchange list.
                    WithDrawExchangeList list = (WithDrawExchangeList) msg.obj;
                    if (fragment.pageIndex == 1) {
                        fragment.historyAdapter.clear();
                    }
                    fragment.description = list.getDescription();
                    fragment.listView.onRefreshComplete();
                    fragment.listView.hiddenFootLoading();
                    fragment.historyAdapter.addData(list.getWithdrawExchangeList());
                    fragment.showContent();
                    //数量是否充满 表示是否可以继续加载
                    if (list.getWithdrawExchangeList() != null && list.getWithdrawExchangeList().size() == fragment.pageSize) {
                        fragment.listView.loadFinish(false);
                    } else {
                        fragment.listView.loadFinish(true);
                    }
                }
                break;
                //=================提现申请兑换记录错误返回==========
                case 4: {
                    fragment.handleError(msg);
                }
                break;
                //================提现申请记录返回=================
                case 5: {
                    if (fragment.historyAdapter == null) {
                        return;
                    }
                    fragment.loading = false;
                    // Same flow as case 1, for withdraw requests.
                    WithDrawList withDrawList = (WithDrawList) msg.obj;
                    if (fragment.pageIndex == 1) {
                        fragment.historyAdapter.clear();
                    }
                    fragment.description = withDrawList.getDescription();
                    fragment.listView.onRefreshComplete();
                    fragment.listView.hiddenFootLoading();
                    fragment.historyAdapter.addData(withDrawList.getWithdrawList());
                    fragment.showContent();
                    //数量是否充满 表示是否可以继续加载
                    if (withDrawList.getWithdrawList() != null && withDrawList.getWithdrawList().size() == fragment.pageSize) {
                        fragment.listView.loadFinish(false);
                    } else {
                        fragment.listView.loadFinish(true);
                    }
                }
                break;
                //=================提现申请记录错误返回========
                case 6: {
                    fragment.handleError(msg);
                }
                break;
                case 7: {
                    if (fragment.recordAdapter == null) return;
                    fragment.loading = false;
                    KdChangeRecordList list = (KdChangeRecordList) msg.obj;
                    if (fragment.pageIndex == 1) {
                        fragment.recordAdapter.clear();
                    }
                    fragment.description = list.getDescription();
                    fragment.listView.onRefreshComplete();
                    fragment.listView.hiddenFootLoading();
                    List<KdChangeRecord> records = list.getKdchangeList();
                    // A null list is treated as empty so the count checks below still work.
                    if (records == null) records = new ArrayList<>();
                    fragment.recordAdapter.addData(records);
                    fragment.showContent();
                    // Change records have no adapter listener, so the header description is
                    // applied here.
                    fragment.getPosition7();
                    // Fewer than 20 rows marks the end; exactly 20 allows another pull-up.
                    fragment.listView.loadFinish(records.size() != fragment.pageSize);
                    //加载完毕了 无法再加载 提示限制
                    if (records.isEmpty()) {
                        fragment.showLimitToast();
                    }
                }
                break;
                case 8: {
                    fragment.handleError(msg);
                }
                break;
            }
        }
    }

}
