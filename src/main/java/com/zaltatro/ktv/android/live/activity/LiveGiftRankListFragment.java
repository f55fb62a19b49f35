package com.zaltatro.ktv.android.live.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.live.adapter.LiveRankAdapter;
import com.zaltatro.ktv.android.live.enitity.GiftRankList;
import com.zaltatro.ktv.android.live.enitity.LiveRankPlayer;
import com.zaltatro.ktv.android.live.protocol.GiftRanksProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

import java.util.ArrayList;

/**
 * 直播间贡献榜的一页：本场（flag_live_gift_type 0）或总榜（1）给主播送礼的人，
 * 按房间（ROOM_ID）和主播（ANCHOR_ID）取；点一行打开那个人的主页。
 */
public class LiveGiftRankListFragment extends KtvSwipeBaseFragment {

    private KtvPullToRefreshListView listView;
    private KtvEmptyView emptyView;
    private LiveRankAdapter adapter;
    private long roomId;
    private long anchorId;
    private int giftType;
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_common_listview_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            roomId = args.getLong("ROOM_ID");
            anchorId = args.getLong("ANCHOR_ID");
            giftType = args.getInt("flag_live_gift_type");
        }
        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_content_list);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_content_empty_view);
        adapter = new LiveRankAdapter(activity, new ArrayList<LiveRankPlayer>(), this);
        // 贡献榜上是送礼的人（财富榜的样式，没有关注按钮）
        adapter.setRankType(2);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, v, position, id);
                } catch (Throwable ignored) {
                }
                LiveRankPlayer data = adapter.getItemT(position);
                if (data != null && data.getPlayer() != null) {
                    FragmentStartHelper.openZonePage(data.getPlayer().getPlayerId());
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRanks();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 榜单一次取完，没有下一页
                listView.hiddenFootLoading();
            }
        });
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                loadRanks();
            }
        };
        emptyView.setEmptyViewClickListener(retry);
        emptyView.setErrorViewClickListener(retry);
        loadRanks();
    }

    /** 标题栏双击：回到榜首 */
    @Override
    public void onLazyLoad() {
        if (adapter != null && !adapter.isEmpty() && listView != null) {
            listView.setSelection(0);
        }
    }

    private void loadRanks() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, getString(R.string.ktv_no_network));
            listView.onRefreshComplete();
            if (adapter.isEmpty()) {
                emptyView.showError();
            }
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        if (adapter.isEmpty()) {
            emptyView.showLoading();
        }
        new GiftRanksProtocol(activity).requestGiftRanks(anchorId, roomId, giftType, new GiftRanksProtocol.Callback() {
            @Override
            public void onSuccess(GiftRankList result) {
                loading = false;
                if (!isAlive()) {
                    return;
                }
                listView.onRefreshComplete();
                listView.loadFinish(true);
                adapter.setList(result == null ? new ArrayList<LiveRankPlayer>() : result.getList());
                if (adapter.isEmpty()) {
                    emptyView.showEmpty();
                } else {
                    emptyView.hideAllView();
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                loading = false;
                if (!isAlive()) {
                    return;
                }
                listView.onRefreshComplete();
                if (adapter.isEmpty()) {
                    emptyView.showError();
                } else {
                    ToastUtils.show(activity, reason);
                }
            }
        });
    }
}
