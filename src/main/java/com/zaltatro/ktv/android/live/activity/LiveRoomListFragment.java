package com.zaltatro.ktv.android.live.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.util.KtvLabelUtil;

/**
 * 直播间列表：两个页签，0 是推荐（LiveRoomRecommendNewestFragment 的 DataType 1），1 是最新（DataType 2）。
 * 点歌页的直播入口和模块页表按名字打开它；参数原样交给两个页签。
 */
public class LiveRoomListFragment extends KtvSwipeFragmentContainer {

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void initArguments(Bundle bundle) {
        setTabViewIds(R.id.ktv_live_room_list_tab, R.id.ktv_live_room_list_page);
        Bundle recommend = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
        recommend.putInt("DataType", 1);
        Bundle newest = new Bundle(recommend);
        newest.putInt("DataType", 2);
        addTabFragment(KtvLabelUtil.getTabName(AppConfig.getInstance().isRecommendEnabled()), LiveRoomRecommendNewestFragment.class, recommend);
        addTabFragment("最新", LiveRoomRecommendNewestFragment.class, newest);
        setCurrentTabIndex(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_live_room_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        getTitleBar().setTitle("直播");
    }
}
