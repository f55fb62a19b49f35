/*
 * Shows one month of the current player's point records as a paged list, under a header with that
 * month's score total and a month picker. The first page loads on the fragment's first start.
 * requestRecords sends queryMonth, pageIndex and pageSize, and showRecords replaces the list on
 * page 1 or appends to it, moving pageIndex forward only after a full page. The loading flag
 * blocks new requests until a reply arrives, and requestSeq lets resetAndReload orphan the reply
 * of a request sent for the previous month. A floating copy of the date bar appears once the
 * in-list header scrolls away.
 */
package com.zaltatro.ktv.android.withdrawscash.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.OnOptionClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.withdraw.TaskRecord;
import com.zaltatro.dto.sing.withdraw.TaskRecordList;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.match.dialog.OptionDialog;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.withdraw.TaskRecordRequest;
import com.zaltatro.ktv.android.protocol.withdraw.TaskRecordRequest.TaskRecordCallback;
import com.zaltatro.ktv.android.withdrawscash.list.TaskRecordAdapter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.Date;
import java.util.List;

public class TaskRecordFragment extends KtvBaseTitleFragment {
    /**
     * This also serves as the end-of-data test: a reply with fewer than 20 items marks loading
     * finished and stops further pull-up paging.
     */
    private final int pageSize = 20;// 每页的数据条数
    /**
     * Starts at 1 and is the page the next request asks for. pageIndex == 1 decides whether a
     * reply replaces or appends, and whether loading and errors are shown full-screen.
     */
    private int pageIndex;// 加载的当前页码
    private TaskRecordAdapter adapter;
    private KtvPullToRefreshListView recordList;
    private View headView;
    private TextView scoreText;
    private TextView dateText;
    private ImageView dateIcon;

    private KtvEmptyView emptyView;

    private View floatHeadView;
    private TextView floatDateText;
    private ImageView floatDateIcon;

    private boolean loading = false;// 当前各事件是否正在加载
    /**
     * Each request captures this value when it is sent, and its callbacks return early if it has
     * changed since. resetAndReload increments it, so a late reply for the old month never reaches
     * the list or the loading flag.
     */
    private int requestSeq;// 当前有效请求的序号

    private OptionDialog optionDialog;// 选择月份的弹框

    /**
     * queryMonth is the yyyyMM value sent to the server. monthLabel is the text written into both
     * date bars. The dialog's confirm callback sets both together.
     */
    private String queryMonth;
    private String monthLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists and only sets state, defaulting the query to the current
        // month, so initViews can already write monthLabel into the headers.
        getArguments2();
    }

    /**
     * 初始化数据
     */
    private void getArguments2() {
        adapter = new TaskRecordAdapter(activity);
        pageIndex = 1;
        queryMonth = DateUtils2.format(new Date(), "yyyyMM");
        monthLabel = DateUtils2.format(new Date(), "yyyy年MM月");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_withdraw_task_record_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Listeners are attached after initViews because they use the views and fields that it
        // assigns.
        getPosition7();
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // The first load is tied to first start, and the empty onFragmentResume does not reload,
        // so returning to the fragment keeps the loaded pages.
        requestRecords();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    private void initViews(View view) {
        initTitleBar();

        recordList = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_withdraw_task_record_list);


        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);

        // 头部
        headView = LayoutInflater.from(activity).inflate(R.layout.ktv_withdraw_task_record_list_head, null);
        // The score block and the date bar are this header's first two children; onScroll measures
        // them by index, so their order in the layout matters.
        View curPointTitle = headView.findViewById(R.id.ktv_cur_point_title);

        scoreText = (TextView) headView.findViewById(R.id.ktv_withdraw_task_record_head_txt_score);
        dateText = (TextView) headView.findViewById(R.id.ktv_withdraw_task_record_head_txt_date);
        dateIcon = (ImageView) headView.findViewById(R.id.ktv_withdraw_task_record_head_img_date);

        if (SkinManager2.isImageSkin()) {
            curPointTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
            scoreText.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            curPointTitle.setBackgroundColor(SkinManager2.getInstance().getColor(SkinColorType.TITLE));
            scoreText.setBackgroundColor(SkinManager2.getInstance().getColor(SkinColorType.TITLE));
        }

        // 列表滑动后，以浮层显示的头部
        floatHeadView = view.findViewById(R.id.ktv_withdraw_task_record_float);
        floatDateText = (TextView) floatHeadView.findViewById(R.id.ktv_withdraw_task_record_head_txt_date);
        floatDateIcon = (ImageView) floatHeadView.findViewById(R.id.ktv_withdraw_task_record_head_img_date);

        // The header is added to the list before the adapter is set, so it scrolls with the
        // records.
        recordList.getRefreshableView().addHeaderView(headView);
        recordList.getRefreshableView().setAdapter(adapter);
        // Only pull-up is active and it loads the next page; pull-down has an empty handler.
        recordList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // 空页面
        emptyView.setEmptyMessage("该月无积分记录");
        // Loading is shown at once so the screen is not blank between view creation and the
        // first-start request.
        emptyView.showLoading();
        RelativeLayout.LayoutParams emptyLayout = (RelativeLayout.LayoutParams) emptyView.getEmptyView().getLayoutParams();
        // Both the empty message and the error view are pushed 140 dp down; only the error view's
        // layout is requested again here.
        emptyLayout.topMargin = CommonUtils.dpToPx(activity, 140.0F);

        View errorLayout = emptyView.getErrorView();
        RelativeLayout.LayoutParams errorParams = (RelativeLayout.LayoutParams) errorLayout.getLayoutParams();
        errorParams.topMargin = CommonUtils.dpToPx(activity, 140.0F);
        errorLayout.requestLayout();

        dateText.setText(monthLabel);
        floatDateText.setText(monthLabel);
    }

    /**
     * 设置监听
     */
    private void getPosition7() {
        emptyView.setErrorViewClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                // Without a network a retry tap does nothing and the error view stays.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    return;
                }
                requestRecords();
            }
        });

        recordList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listView) {
                // Pull-up goes through requestRecords, so the loading guard drops it while a page
                // is still loading.
                requestRecords();
            }
        });

        recordList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The floating bar shows once the header's top plus its two blocks' heights
                // reaches 0 or less. For example, top −130 with heights 60 and 70 gives 0, so it
                // is visible; top −100 gives 30, so it is hidden. Any scroll past the header shows
                // it, and an empty list hides it.
                if (view.getChildCount() > 0) {
                    if (firstVisibleItem == 0) {// 列表第一个item
                        int headTop = headView.getTop();
                        int scoreHeight = ((ViewGroup) headView).getChildAt(0).getHeight();
                        int dateHeadHeight = ((ViewGroup) headView).getChildAt(1).getHeight();
                        if (headTop + scoreHeight + dateHeadHeight <= 0) {
                            floatHeadView.setVisibility(View.VISIBLE);
                        } else {
                            floatHeadView.setVisibility(View.INVISIBLE);
                        }
                    } else if (firstVisibleItem > 0) {
                        floatHeadView.setVisibility(View.VISIBLE);
                    } else {
                        floatHeadView.setVisibility(View.INVISIBLE);
                    }

                } else {
                    floatHeadView.setVisibility(View.INVISIBLE);
                }
            }
        });

        OnClickListener dateListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                showMonthDialog();
            }
        };
        // The in-list icon and the floating icon open the same dialog.
        dateIcon.setOnClickListener(dateListener);
        floatDateIcon.setOnClickListener(dateListener);
    }

    /**
     * 重置页码，重新加载数据
     */
    private void resetAndReload() {
        // Incrementing the sequence orphans the request in flight. Clearing loading lets
        // requestRecords pass its guard, and page 1 makes the reply replace the old month's rows.
        requestSeq++;
        loading = false;
        pageIndex = 1;
        requestRecords();
    }

    /**
     * 展示月份选择弹框
     */
    private void showMonthDialog() {
        // Built once and reused, and the listener reads the selection from the dialog at confirm
        // time.
        if (optionDialog == null) {
            optionDialog = new OptionDialog(activity, null);
            optionDialog.addOptionRow("确定");
            optionDialog.setOnDialogClickListener(new OnOptionClickListener() {

                @Override
                public void onOptionClick(OptionRow optionRow) {
                    queryMonth = optionDialog.getSelectedMonth();
                    monthLabel = optionDialog.getSelectedMonthText();
                    // Confirming always reloads, even when the same month is chosen again.
                    resetAndReload();
                }

                @Override
                public void onNegativeClick() {
                }
            });
        }
        optionDialog.show();
    }

    private void initTitleBar() {
        initTitleDelegate();
        getTitleBar().setTitle("积分记录");
        getTitleBar().setBackButtonVisible(false);
        getTitleBar().setRightMenuVisible(false);
    }

    @Override
    public AbsListView getListView() {
        // Once the views exist this is the inner ListView that showRecords scrolls to the top;
        // before then it falls back to the base class.
        if (recordList != null) {
            return recordList.getRefreshableView();
        }
        return super.getListView();
    }

    /**
     * 请求数据
     */
    private void requestRecords() {
        // Drops any request made while one is in flight, so a pull-up or retry tap in that window
        // is ignored rather than queued. A month change first discards the request in flight.
        if (loading) return;

        loading = true;
        // Only the first page shows the full-screen loading state; later pages rely on the list's
        // footer.
        if (pageIndex == 1) {
            emptyView.showLoading();
        }

        final int seq = requestSeq;
        TaskRecordRequest request = new TaskRecordRequest(activity);
        request.request(GlobalUser.getPlayerId(), queryMonth, pageIndex, pageSize, new TaskRecordCallback() {
            @Override
            public void onSuccess(TaskRecordList recordList) {
                if (seq != requestSeq) return;
                loading = false;
                if (recordList != null) {
                    showRecords(recordList);
                } else {
                    // A null body is handled as a failure with an empty message, so showError
                    // falls back to the generic failure text.
                    showError("");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError protocolError) {
                if (seq != requestSeq) return;
                loading = false;
                showError(errorMsg);
            }
        });
    }

    /**
     * 展示记录
     */
    private void showRecords(TaskRecordList recordList) {
        // The month total is rewritten from each reply, including later pages.
        scoreText.setText(String.valueOf(recordList.getSumScore()));

        this.recordList.setVisibility(View.VISIBLE);

        dateText.setText(monthLabel);
        floatDateText.setText(monthLabel);

        List<TaskRecord> data = recordList.getTaskRecordList();
        if (pageIndex == 1) {
            adapter.setList(data);
            // A new first page, after a month change for example, jumps back to the top.
            getListView().setSelection(0);
        } else {
            adapter.addData(data);
        }

        this.recordList.onRefreshComplete();
        // Finished when the page is empty or short; for example, 12 items against a page size of
        // 20 marks the end.
        this.recordList.loadFinish(CollectionUtils.isEmpty(data)
                || data.size() < pageSize);
        // Paging goes on only when the reply's getSize equals the page size; any other value turns
        // pulling off for this month until a reset.
        if (recordList.getSize() == pageSize) {
            pageIndex++;
            this.recordList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            this.recordList.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // Checked after the update, so an empty later page leaves earlier rows visible with no
        // empty message.
        if (adapter.isEmpty()) {
            emptyView.showEmpty();
        } else {
            emptyView.hideAllView();
        }
    }

    /**
     * 展示数据加载失败
     */
    public void showError(String errorMsg) {
        // pageIndex is left unchanged, so the next request asks for the same page.
        // loadFinish(false) keeps pull-up available for that retry.
        dateText.setText(monthLabel);
        floatDateText.setText(monthLabel);
        recordList.loadFinish(false);
        recordList.onRefreshComplete();
        recordList.hiddenFootLoading();
        // A failed first page clears the list, while a failed later page keeps the rows already
        // loaded.
        if (pageIndex == 1) {
            adapter.clear();
        }

        // With no connection the fixed no-network text replaces the server message. Otherwise the
        // server message is used, or the generic failure text when it is empty.
        boolean isNetAvailable = CommonUtils.isNetworkConnected(activity);
        if (isNetAvailable) {
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = getResources().getString(com.zaltatro.common.R.string.ktv_loading_data_fail);
            }
            emptyView.setErrorMessage(errorMsg);
        } else {
            emptyView.setErrorMessage(getResources().getString(R.string.ktv_no_network));
        }
        // The full-screen error with its retry tap is shown only for page 1; on later pages the
        // error view is hidden and pull-up is the way to retry.
        if (pageIndex == 1) {
            emptyView.showError();
        } else {
            emptyView.hideAllView();
        }

    }

    @Override
    public boolean hasMenu() {
        return false;
    }
}
