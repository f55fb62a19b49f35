/*
 * Holds two swipeable tabs, audience and friends, under a "用户列表" title bar, each built from a copy
 * of this fragment's arguments. The friends tab's copy also carries DataType 2. Tab selections are
 * reported to DataCollector before the base class handles them, and a KtvKRoomEvent with code 866
 * closes the container.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;

/**
 * @Description: K房回音的用户列表，包含「观众」「好友」两个标签页
 */
@FragmentId(932928119)
public class KRoomEchoUserCenterFragment extends KtvSwipeFragmentContainer{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_k_room_echo_user_center_fragment, container, false);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // The tab strip and pager ids are set before any tab is added.
        setTabViewIds(R.id.ktv_live_tab, R.id.ktv_live_fragment);
        setPageListener(this);

        // Each tab gets its own Bundle copy, so the putInt on bundle2 does not reach the audience
        // tab.
        addTabFragment("观众", KRoomEchoAudienceFragment.class, new Bundle(getArguments()));
        Bundle bundle2 = new Bundle(getArguments());
        bundle2.putInt("DataType", 2);
        addTabFragment("好友", KRoomEchoFriendsFragment.class, bundle2);

        setPageListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle();
    }

    private void initTitle(){
        setupTitleBar();
        getTitleBar().setTitle("用户列表");
    }

    /**
     * Handler named in EventBus's main-thread style; any event code other than 866 is ignored.
     */
    public void onEventMainThread(KtvKRoomEvent event) {
        if (event.event == 866) {
            finish();
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
    }

    @Override
    public int getTab() {
        // The tab position is read from and written to swipeDelegate.
        return swipeDelegate.getCurrentPosition();
    }

    @Override
    public void setTab(int tab) {
        swipeDelegate.selectPage(tab, false);
    }

    @Override
    public void onTabSelected(int i) {
        try {
            // Tracking failures are swallowed, so a tab switch always reaches handleTabSelected.
            DataCollector.getInstance().trackPageSelected(this);
        } catch (Throwable e) {}
        handleTabSelected(i);
    }

    @Override
    public void onPageSelected4(int i) {

    }

    @Override
    public void onPageScrolled2(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged2(int i) {

    }

    public void handleTabSelected(int i) {
        // The page stack (ViewPagerFrameworkDelegate) has no swipe-back gesture to turn on or off.
        super.onTabSelected(i);
    }

}
