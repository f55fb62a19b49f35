package com.zaltatro.ktv.android.recommend.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.rank.WealthStageRankingData;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.rank.WealthStageRankProtocol;
import com.zaltatro.ktv.android.recommend.adapter.UserRankingAdapter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

/**
 * 同城财富榜：参数 TAG_CITY_CODE / TAG_CITY_NAME 给出城市，RECOMMEND_TYPE 为榜单类型（累计方式）；
 * 点一行打开该用户的主页
 */
public class LBSSameCityWealthFragment extends KtvBaseTitleFragment {

    private static final int PAGE_SIZE = 20;

    private KtvEmptyView emptyView;
    private KtvPullToRefreshListView listView;
    private UserRankingAdapter adapter;
    private int cityCode;
    private int cumulusType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_lbs_opus_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String cityName = "";
        Bundle args = getArguments();
        if (args != null) {
            cityCode = args.getInt("TAG_CITY_CODE");
            cumulusType = args.getInt("RECOMMEND_TYPE");
            cityName = args.getString("TAG_CITY_NAME", "");
        }
        initDelegates();
        getTitleBar().setTitle(getString(com.zaltatro.common.R.string.ktv_ktv_ic_main_rank_wealth, cityName));
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_rank_wealth_list);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new UserRankingAdapter(this);
        listView.setAdapter(adapter);
        adapter.setPlayerClickListener(new UserRankingAdapter.OnPlayerClickListener() {
            @Override
            public void onPlayerClick(long playerId) {
                if (playerId != 0) {
                    FragmentStartHelper.openZonePage(playerId);
                }
            }
        });
        loadRank();
    }

    private void loadRank() {
        emptyView.showLoading();
        new WealthStageRankProtocol(activity).loadWealthRank(cityCode, cumulusType, 1, PAGE_SIZE,
                new WealthStageRankProtocol.WealthStageRankCallback() {
                    @Override
                    public void onSuccess(WealthStageRankingData result) {
                        if (!isAlive()) {
                            return;
                        }
                        emptyView.hideAllView();
                        if (result == null || CollectionUtils.isEmpty(result.getPlayerWealthList())) {
                            emptyView.showEmpty();
                            return;
                        }
                        adapter.setList(result.getPlayerWealthList());
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError error) {
                        if (!isAlive()) {
                            return;
                        }
                        emptyView.hideAllView();
                        emptyView.setErrorMessage(NetworkUtils.isNetworkAvailable(activity) ? reason
                                : getString(R.string.ktv_service_error_no_net));
                        emptyView.showError();
                    }
                });
    }
}
