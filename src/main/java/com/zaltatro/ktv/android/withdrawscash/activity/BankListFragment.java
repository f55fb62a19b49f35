/*
 * Lists the banks a card can be opened with and returns the chosen one to the previous page. The
 * list starts in the loading state and is fetched once on the fragment's first start through
 * BankListProtocol. The result fills BankAdapter, or EmptyLayout switches to its empty or error
 * view. Tapping a row posts a BranchSelectedEvent with the bank's name and id and closes the page.
 * The error view's retry reloads only when the network is available.
 */
package com.zaltatro.ktv.android.withdrawscash.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ListViewCompat;
import com.zaltatro.dto.sing.withdraw.BankInfo;
import com.zaltatro.dto.sing.withdraw.BankListResult;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.withdraw.BankListProtocol;
import com.zaltatro.ktv.android.withdrawscash.event.BranchSelectedEvent;
import com.zaltatro.ktv.android.withdrawscash.list.BankAdapter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 银行卡开户行银行列表
 *
 */
public class BankListFragment extends KtvBaseTitleFragment {

    /**
     * 银行列表
     */
    private ListViewCompat bankListView;

    /**
     * Holds the BankInfo rows; item clicks read the tapped bank back from it by position.
     */
    private BankAdapter bankAdapter;

    /**
     * Wraps the list view and switches it between loading, error and empty views.
     */
    private EmptyLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_bank_list_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupListeners();
    }

    private void initViews(View view) {
        //设置标题
        initDelegates();
        getTitleBar().setTitle("选择开户银行");
        getTitleBar().setRightMenuVisible(false);

        // Gives the ktv_appeal_edit view in this layout initial focus.
        view.findViewById(R.id.ktv_appeal_edit).requestFocus();

        //银行列表
        bankListView = (ListViewCompat) view.findViewById(R.id.ktv_bank_list);
        bankAdapter = new BankAdapter(activity);
        bankListView.setAdapter(bankAdapter);

        emptyLayout = new EmptyLayout(activity, bankListView);
        // Loading is shown at once and stays until the first request, started in
        // onFragmentFirstStart, calls back.
        emptyLayout.showLoading();
    }

    private void setupListeners() {
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable e) {
                }
                // Positions with no BankInfo are ignored, so the page stays open.
                BankInfo bankInfo = bankAdapter.getItemT(position);
                if (bankInfo == null) {
                    return;
                }
                UmsAgent.trackEvent(activity, "ktv_myinfo_CD_select_yn_done");
                // Sends both name and id; BankSelectBranchFragment posts the same event type with
                // only an address.
                EventBus.getDefault().post(new BranchSelectedEvent(bankInfo.getBankName(), bankInfo.getBankId()));
                finish();
            }
        });
        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // When offline, only a toast is shown and the error view stays, so the user can
                // retry later.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, R.string.ktv_no_network);
                    return;
                }
                // Loading replaces the error view before the new request is sent.
                emptyLayout.showLoading();
                requestBankList();
            }
        });
        // This message is what showEmpty displays when the server returns no banks.
        emptyLayout.setEmptyMessage(getString(R.string.ktv_select_bank_tips));
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // The only automatic load; later loads come solely from the error view's retry.
        requestBankList();
    }

    private void requestBankList() {
        new BankListProtocol(activity).request(new BankListProtocol.BankListCallback() {
            @Override
            public void onSuccess(BankListResult data) {
                // This runs before the null check; a null result shows the error view so the
                // user can retry.
                emptyLayout.hideAllView();
                if (data == null) {
                    emptyLayout.showError();
                    return;
                }
                List<BankInfo> bankList = data.getBankInfoList();
                // A null or empty list shows the empty view instead of an empty list.
                if (CollectionUtils.isNotEmpty(bankList)) {
                    bankAdapter.setList(bankList);
                } else {
                    emptyLayout.showEmpty();
                }
            }

            @Override
            public void onFailure(String msg, ProtocolError pe) {
                // Without a message, the error view keeps its default text.
                emptyLayout.hideAllView();
                emptyLayout.showError();
                if (!TextUtils.isEmpty(msg)) {
                    emptyLayout.setErrorMessage(msg);
                }
            }
        });
    }

    @Override
    public AbsListView getListView() {
        // Exposes the bank list to the base fragment.
        return bankListView;
    }

    @Override
    public void onDestroyView() {
        // Only delegates to the base class.
        super.onDestroyView();
    }

    @Override
    public boolean hasMenu() {
        return false;
    }
}
