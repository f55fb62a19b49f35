package com.zaltatro.ktv.android.live.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;

/**
 * 直播榜单页：上面切人气榜（RankType 1）/财富榜（2），下面切小时榜、日榜、周榜（LiveRankListFragment 的
 * DataType 3、1、2）。参数 RankType（或 tabIndex 0/1）选初始榜单，fromType 交给列表页。
 */
public class LiveRankFragment extends KtvBaseTitleFragment implements View.OnClickListener {

    /** 榜单列表页随人气榜/财富榜切换。 */
    public interface OnRankTypeChangeListener {
        void onRankTypeChanged(int rankType);
    }

    private static final int[] DATA_TYPES = {3, 1, 2};
    private static final int[] DATA_TAB_IDS = {R.id.ktv_live_rank_tab_hour, R.id.ktv_live_rank_tab_day, R.id.ktv_live_rank_tab_week};

    private int rankType = 1;
    private int fromType;
    private int dataIndex = 0;
    private TextView famousTab;
    private TextView richTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_live_rank_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitleBar();
        getTitleBar().setTitle("直播榜单");
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        rankType = args.getInt("RankType", args.getInt("tabIndex", 0) == 1 ? 2 : 1);
        fromType = args.getInt("fromType", LiveRoomFragment.defaultFromType);
        famousTab = (TextView) view.findViewById(R.id.ktv_live_rank_famous);
        richTab = (TextView) view.findViewById(R.id.ktv_live_rank_rich);
        famousTab.setOnClickListener(this);
        richTab.setOnClickListener(this);
        for (int id : DATA_TAB_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        showList(0);
        refreshTabs();
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        int id = v.getId();
        if (id == R.id.ktv_live_rank_famous || id == R.id.ktv_live_rank_rich) {
            rankType = id == R.id.ktv_live_rank_famous ? 1 : 2;
            Fragment current = getChildFragmentManager().findFragmentById(R.id.ktv_live_rank_container);
            if (current instanceof OnRankTypeChangeListener) {
                ((OnRankTypeChangeListener) current).onRankTypeChanged(rankType);
            }
        } else {
            for (int i = 0; i < DATA_TAB_IDS.length; i++) {
                if (DATA_TAB_IDS[i] == id && i != dataIndex) {
                    showList(i);
                }
            }
        }
        refreshTabs();
    }

    private void showList(int index) {
        dataIndex = index;
        Bundle bundle = new Bundle();
        bundle.putInt("DataType", DATA_TYPES[index]);
        bundle.putInt("RankType", rankType);
        bundle.putInt("fromType", fromType);
        final LiveRankListFragment list = new LiveRankListFragment();
        list.setArguments(bundle);
        // 列表页的结果等它的 onFragmentFirstStart（在它自己的 onResume 里）；加入后选中它才开始加载
        list.setInvokeFragmentFirstStartBySelf();
        getChildFragmentManager().beginTransaction().replace(R.id.ktv_live_rank_container, list).runOnCommit(new Runnable() {
            @Override
            public void run() {
                list.reportPageSelected(true);
            }
        }).commitAllowingStateLoss();
    }

    private void refreshTabs() {
        famousTab.setSelected(rankType == 1);
        richTab.setSelected(rankType == 2);
        View root = getView();
        for (int i = 0; i < DATA_TAB_IDS.length && root != null; i++) {
            root.findViewById(DATA_TAB_IDS[i]).setSelected(i == dataIndex);
        }
    }
}
