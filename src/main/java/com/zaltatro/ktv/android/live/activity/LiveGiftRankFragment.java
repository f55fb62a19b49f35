/*
 * Hosts two tabs that both use LiveGiftRankListFragment under a contribution-ranking title, giving
 * each tab a copy of this fragment's arguments with flag_live_gift_type set to 0 or 1. onCreate
 * reads whether the viewer is the room anchor and which tab to open, and initArguments builds the
 * tabs and selects that tab. Page scroll callbacks send one analytics event per tab per fragment
 * instance, and the anchor flag picks the event name.
 */
package com.zaltatro.ktv.android.live.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.stat.UmsAgent;

public class LiveGiftRankFragment extends KtvSwipeFragmentContainer {

    /**
     * Set the first time each tab is scrolled, so its event is sent only once.
     */
    private boolean mFirstTabUpload = false;
    private boolean mSecondTabUpload = false;
    //是否是主播
    private boolean mIsAnchor = false;

    private int tabIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_live_gift_rank_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present; missing keys read as false and 0.
        mIsAnchor = getArguments().getBoolean("IS_ROOM_ANCHOR");
        tabIndex = getArguments().getInt("tabIndex");
    }

    @Override
    public void initArguments(Bundle arguments) {
        setParentFragment(this);
        // Copies keep each tab's gift type separate without altering the shared arguments.
        Bundle b1 = new Bundle(getArguments());
        b1.putInt("flag_live_gift_type", 0);
        Bundle b2 = new Bundle(getArguments());
        b2.putInt("flag_live_gift_type", 1);
        setTabViewIds(R.id.ktv_live_ranking_list_tab, R.id.ktv_live_xxx_fragment);

        addTabFragment("本场", LiveGiftRankListFragment.class, b1);
        addTabFragment("总榜", LiveGiftRankListFragment.class, b2);

        setCurrentTabIndex(tabIndex);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        setupTitleBar();
        getTitleBar().setTitle("贡献榜");
        getTitleBar().updateStatusBarHeight();
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onPageSelected4(int position) {
    }

    @Override
    public void onPageScrollStateChanged2(int arg0) {

    }

    @Override
    public void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels) {
        // For example, the first scroll report at position 0 from an anchor sends the room event,
        // and later reports at position 0 send nothing.
        if (position == 0 && !mFirstTabUpload) {
            mFirstTabUpload = true;
            if (mIsAnchor) {
                UmsAgent.trackEvent(activity, "ktv_live_host_billboard_room");
            } else {
                UmsAgent.trackEvent(activity, "ktv_live_listener_billboard_home");
            }
        }
        if (position == 1 && !mSecondTabUpload) {
            mSecondTabUpload = true;
            if (mIsAnchor) {
                UmsAgent.trackEvent(activity, "ktv_live_host_billboard_all");
            } else {
                UmsAgent.trackEvent(activity, "ktv_live_listener_billboard_all");
            }
        }
    }

    @Override
    public int getTab() {
        return getSwipeDelegate2().getCurrentPosition();
    }

    @Override
    public void setTab(int tabIndex) {
        getSwipeDelegate2().selectPage(tabIndex, false);
    }
}
