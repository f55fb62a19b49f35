/*
 * Shows the current user's profit for the current month and in total, plus a list of profit
 * entries, all fetched in one request with no paging. getArguments2 runs once the views are built,
 * and again from the error view's retry tap. Its callback writes both totals and then either fills
 * the adapter or shows the empty or error state through an EmptyLayout wrapped around the list.
 */
package com.zaltatro.ktv.android.withdrawscash.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.withdraw.WithDrawKNumList;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.withdraw.WithdrawKNumListProtocol;
import com.zaltatro.ktv.android.protocol.withdraw.WithdrawKNumListProtocol.WithdrawKNumListCallback;
import com.zaltatro.ktv.android.withdrawscash.list.WithdrawProfitAdapter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

public class TotalProfitFragment extends KtvBaseTitleFragment {
    private KtvPullToRefreshListView listView;
    private EmptyLayout emptyLayout;

    private WithdrawProfitAdapter adapter;

    private TextView currentProfitText;
    private TextView totalProfitText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_total_profit_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        // Loading comes after initViews because the callback writes to the texts, the adapter and
        // emptyLayout that it creates.
        getArguments2();
    }

    private void initViews(View view) {
        initTitleDelegate();
        getTitleBar().applyDefaultSkin();
        getTitleBar().setTitle("累计收益");

        final View title = view.findViewById(com.zaltatro.common.R.id.ktv_head);
        if (SkinManager2.isImageSkin()) {
            title.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            title.setBackgroundColor(SkinManager2.getInstance().getColor(SkinColorType.TITLE));
        }
        getTitleBar().setRightMenuVisible(false);

        currentProfitText = (TextView) view.findViewById(R.id.ktv_current_profit_num);
        totalProfitText = (TextView) view.findViewById(R.id.ktv_total_profit_num);

        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_total_profit_list);
        // Pull modes and load-more are both off because the whole list arrives in one response.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setLoadMoreEnable(false);
        adapter = new WithdrawProfitAdapter(activity);

        // The list's loading, empty and error states are switched through this EmptyLayout.
        emptyLayout = new EmptyLayout(activity, listView);

        listView.setAdapter(adapter);
        emptyLayout.showLoading();
        emptyLayout.setErrorViewClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                // A retry sends the same request again and shows loading first.
                getArguments2();
            }
        });

        TextView profitDesc = (TextView) view.findViewById(R.id.ktv_current_profit_num_desc);
        // Both unit labels use the resolved coin name instead of fixed text.
        profitDesc.setText(CoinBeanResolver.resolve("唱豆"));
        TextView profitDesc2 = (TextView) view.findViewById(R.id.ktv_current_profit_total_num_desc);
        profitDesc2.setText(CoinBeanResolver.resolve("唱豆"));
    }

    @Override
    public void onFragmentFirstStart() {
        // Nothing loads here; the request is made in onViewCreated, so each new view sends it.
        super.onFragmentFirstStart();
    }

    /**
     * 加载收益数据
     */
    private void getArguments2() {
        emptyLayout.showLoading();
        new WithdrawKNumListProtocol(activity).getWithdrawKNumList(GlobalUser.getUserId(), new WithdrawKNumListCallback() {
            @Override
            public void onSuccess(WithDrawKNumList withDrawKNumList) {
                if (withDrawKNumList != null) {
                    // Values of 100000000 or more are divided down and shown with two decimals
                    // plus the 亿 suffix. For example, 250000000 becomes 2.5 before formatting.
                    // Smaller values are shown as the raw number.
                    if (withDrawKNumList.getMonthKNum() >= 100000000) {
                        double rmbNum = withDrawKNumList.getMonthKNum() / 1E08F;
                        currentProfitText.setText(CommonUtils
                                .formatNumber(rmbNum, 2, false)+"亿");
                    } else {
                        currentProfitText.setText(withDrawKNumList.getMonthKNum()+"");
                    }
                    if (withDrawKNumList.getTotalKNum() >= 100000000) {
                        double rmbNum = withDrawKNumList.getTotalKNum() / 1E08F;
                        totalProfitText.setText(CommonUtils
                                .formatNumber(rmbNum, 2, false)+"亿");
                    } else {
                        totalProfitText.setText(withDrawKNumList.getTotalKNum()+"");
                    }
                    // An empty or missing entry list clears the adapter and shows the empty state
                    // with its message.
                    if (CollectionUtils.isEmpty(withDrawKNumList.getWithdrawKNumList())) {
                        adapter.clear();
                        emptyLayout.showEmpty();
                        emptyLayout.setEmptyMessage("暂无收益");
                    } else {
                        adapter.setList(withDrawKNumList.getWithdrawKNumList());
                        emptyLayout.hideAllView();
                    }
                } else {
                    // A null body shows the same empty state and leaves both totals as they were.
                    adapter.clear();
                    emptyLayout.showEmpty();
                    emptyLayout.setEmptyMessage("暂无收益");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                // On failure the list is cleared, the error view is shown so it can be tapped to
                // retry, and the server message is also toasted.
                adapter.clear();
                emptyLayout.showError();
                ToastUtils.show(activity, errorMsg);
            }
        });
    }

    @Override
    public AbsListView getListView() {
        // This has no null check, so it must not be called before onViewCreated has assigned
        // listView.
        return listView.getRefreshableView();
    }

    @Override
    public boolean hasMenu() {
        return false;
    }
}
