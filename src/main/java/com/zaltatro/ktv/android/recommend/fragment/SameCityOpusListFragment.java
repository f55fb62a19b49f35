package com.zaltatro.ktv.android.recommend.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.rank.SLBSOpus;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.rank.OpusCityRankProtocol;
import com.zaltatro.ktv.android.recommend.adapter.OpusRankingAdapter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

/**
 * 同城作品榜：参数 TAG_CITY_CODE / TAG_CITY_NAME 给出城市；点一首打开作品播放页
 */
public class SameCityOpusListFragment extends KtvBaseTitleFragment {

    private static final int PAGE_SIZE = 20;

    private KtvEmptyView emptyView;
    private KtvPullToRefreshListView listView;
    private OpusRankingAdapter adapter;
    private int cityCode;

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
            cityName = args.getString("TAG_CITY_NAME", "");
        }
        initDelegates();
        getTitleBar().setTitle(getString(com.zaltatro.common.R.string.ktv_ktv_ic_main_rank_opus, cityName));
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_rank_wealth_list);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new OpusRankingAdapter(this, 4);
        adapter.setShowRankImage(true);
        adapter.setItemClickListener(new OnOpusClickListener() {
            @Override
            public void onOpusClick(long opusId, String opusName, String opusHash, long playerId) {
                Bundle data = new Bundle();
                data.putLong("PLAY_OPUS_ID_KEY", opusId);
                data.putString("PLAY_OPUS_NAME_KEY", opusName);
                data.putString("PLAY_OPUS_HASH_KEY", opusHash);
                data.putLong("PLAY_OWNER_ID_KEY", playerId);
                data.putInt("PLAY_OPUS_FROM_TYPE", 0);
                FragmentLauncher.startFragment(PlayOpusFragment.class, data);
            }
        });
        listView.setAdapter(adapter);
        loadRank();
    }

    private void loadRank() {
        emptyView.showLoading();
        new OpusCityRankProtocol(activity).requestByCity(1, PAGE_SIZE, cityCode,
                new OpusCityRankProtocol.OpusCityRankCallback() {
                    @Override
                    public void onSuccess(SLBSOpus result) {
                        if (!isAlive()) {
                            return;
                        }
                        emptyView.hideAllView();
                        if (result == null || CollectionUtils.isEmpty(result.getOpusInfo())) {
                            emptyView.showEmpty();
                            return;
                        }
                        adapter.setList(result.getOpusInfo());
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
