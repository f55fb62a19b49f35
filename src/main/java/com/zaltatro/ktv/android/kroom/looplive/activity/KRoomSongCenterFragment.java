package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;

/**
 * 房间的点歌中心（LoopLiveRoomFragment.openSongCenter 打开，参数是房间的）：页签 0 是麦序，页签 1 是点歌，
 * 房间处于斗歌模式时点歌页签是不能点歌的斗歌模式页。先显示的页签由参数 ktvSwipeTabCurrentIndex 给出；
 * 麦序页用 setTab 切换页签。
 */
public class KRoomSongCenterFragment extends KtvSwipeFragmentContainer {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_k_room_song_center_fragment, container, false);
    }

    @Override
    protected void initKtvSwipeDelegate() {
        swipeDelegate = new KtvSwipeDelegate2(this, this);
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
        setTabViewIds(R.id.ktv_k_room_song_center_tab, R.id.ktv_k_room_song_center_viewpage);
        addTabFragment("麦序", KRoomMicOrderFragment.class);
        // room_mic_mode 1 是斗歌模式（KRoomSettingsFragment.showModeText）
        boolean dougeMode = getArguments() != null && getArguments().getInt("room_mic_mode") == 1;
        addTabFragment("点歌", dougeMode ? KRoomSongHouseDougeModeFragment.class : KRoomSongHouseFragment.class);
    }

    @Override
    public void setTab(int index) {
        setCurrentTab(index);
    }

    @Override
    protected boolean lazyLoadEnable() {
        return true;
    }
}
