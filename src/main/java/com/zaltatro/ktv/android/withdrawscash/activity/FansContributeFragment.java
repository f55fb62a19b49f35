/*
 * Shows a list of WithdrawFans entries for the current user, loaded once on first start.
 * Pull-to-refresh and load-more are turned off. A successful response starts a decoration load for
 * each entry's PlayerBase and fills the FansContributionAdapter. An empty adapter then shows an
 * empty message. A failure clears the adapter and shows the error view, whose click reloads
 * through the same request. Tapping a row logs an event and opens that entry's zone page.
 */
package com.zaltatro.ktv.android.withdrawscash.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.withdraw.WithdrawFans;
import com.zaltatro.dto.sing.withdraw.WithdrawFansList;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshRecyclerView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.DecorationUtils;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.withdraw.WithdrawFansListProtocol;
import com.zaltatro.ktv.android.withdrawscash.list.FansContributionAdapter;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.List;

public class FansContributeFragment extends KtvBaseTitleFragment implements View.OnClickListener{

    /**
     * Package-private fields set in initViews. The loadFansList callbacks use emptyView and
     * adapter, so the view must exist before any load.
     */
    KtvPullToRefreshRecyclerView listView;
    KtvEmptyView emptyView;
    FansContributionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_fans_contribute_layout,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view){
        initDelegates();
        getTitleBar().applyDefaultSkin();
        getTitleBar().setTitle(CoinBeanResolver.replaceBeanName("粉丝唱豆贡献榜"));

        listView = view.findViewById(R.id.ktv_fans_contribute_list);
        // With Mode.DISABLED and load-more off, the list has no pull or paging. The only reload
        // path is the error view click.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setLoadMoreEnable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.getRefreshableView().setLayoutManager(layoutManager);
        adapter = new FansContributionAdapter(this, activity);

        emptyView = view.findViewById(R.id.ktv_empty_view);
        listView.setAdapter(adapter);
        // Loading state until a loadFansList callback replaces it with the list, the empty view or
        // the error view.
        emptyView.showLoading();
        emptyView.setErrorViewClickListener(this);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                UmsAgent.trackEvent(activity, "ktv_click_withdraw_fanslist_info");
                // Rows without a WithdrawFans or without a PlayerBase are ignored, since opening
                // the zone page needs the player id.
                WithdrawFans withdrawFans = (WithdrawFans) adapter.getItem(pos);
                if(withdrawFans == null || withdrawFans.getPlayerBase() == null){
                    return;
                }
                FragmentStartHelper.openZonePage(withdrawFans.getPlayerBase().getPlayerId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
                return false;
            }
        });

    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        loadFansList();
    }

    private void loadFansList(){

        WithdrawFansListProtocol protocol = new WithdrawFansListProtocol(activity);
        protocol.getWithdrawFansList(GlobalUser.getUserId(), new WithdrawFansListProtocol.WithdrawFansListCallback() {
            @Override
            public void onSuccess(WithdrawFansList withdrawFansList) {
                // Hidden before the data check; the adapter check below may show the empty view
                // again.
                emptyView.hideAllView();
                if(withdrawFansList != null){
                    // Decorations are requested for the PlayerBase of each listed fan. No callback
                    // is given, so nothing here reacts when that load completes, and setData
                    // follows right away.
                    DecorationManager.getInstance().loadWithCallback(UserIdentity.ofPlayers(
                            DecorationUtils.convertList(withdrawFansList.getWithdrawFansList(), true, false, new DecorationUtils.Converter<WithdrawFans, PlayerBase>() {
                                @Override
                                public void convert(WithdrawFans input, List<PlayerBase> outList) {
                                    outList.add(input.getPlayerBase());
                                }
                            })
                    ), (DecorationManager.Callback2) null);
                    adapter.setData(withdrawFansList.getWithdrawFansList());
                }
                // Checked on the adapter rather than on the response, so a null response and an
                // empty list both end in the empty view, e.g. 0 items shows the empty message.
                if(adapter.getItemCount() == 0){
                    emptyView.setEmptyMessage("暂无收益");
                    emptyView.showEmpty();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError protocolError) {
                // Clearing means a failed reload leaves no stale rows behind the error view.
                adapter.clear();
                emptyView.showError();
            }
        });
    }

    public void onEmptyOrErrorClick(View view) {
        int id = view.getId();
        // The click comes from the empty view's error area (the view setErrorViewClickListener
        // gives this listener); it reloads.
        if(id == R.id.ktv_emptylayout_view_error_wrap || id == R.id.ktv_empty_view) {
            // The loading view returns before the request, so a retry shows progress instead of
            // the error view.
            emptyView.showLoading();
            loadFansList();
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
    public void onClick(View v) {
        // Tracking errors are ignored so the reload check still runs.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onEmptyOrErrorClick(v);
    }
}
