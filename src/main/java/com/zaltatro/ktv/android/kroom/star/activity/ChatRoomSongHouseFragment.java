/*
 * Shows two song-list tabs in a swipe container, each built from a copy of the host arguments plus
 * a list type (1 or 2) and a singer switch read from config. Tab selection runs page tracking and
 * then refreshDelegateForPage, which re-runs the superclass tab handling and turns swiping off on
 * the last tab. The KtvSwipeDelegate2 is told about visibility from two places:
 * setUserVisibleHint, and a runnable posted once the view is created.
 */
package com.zaltatro.ktv.android.kroom.star.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.kroom.looplive.activity.KRoomSongListFragment;
import com.zaltatro.ktv.android.kroom.looplive.activity.KRoomSongLocalFragment;

@FragmentId(id = 611072479)
public class ChatRoomSongHouseFragment extends KtvSwipeFragmentContainer {

    /**
     * Stays 0 until initArguments reads the config value; it is only read there, when the tab
     * bundles are built.
     */
    private int songForSinger = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.douge_chat_room_song_house_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers setUserVisible(true) to a later turn of the handler, so it runs after
        // onViewCreated and the superclass setup have returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The instanceof test also skips a null delegate, since instanceof is false for
                // null.
                if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
                    ((KtvSwipeDelegate2) getSwipeDelegate2()).setUserVisible(true);
                }
            }
        });
    }

    @Override
    protected void initKtvSwipeDelegate() {
        // Both constructor arguments are this fragment; the casts in this class only act when the
        // delegate is of this type.
        swipeDelegate = new KtvSwipeDelegate2(this, this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps the delegate's visibility in step with every hint change, including when the page
        // is hidden.
        if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
            ((KtvSwipeDelegate2) getSwipeDelegate2()).setUserVisible(isVisibleToUser);
        }
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
        setTabViewIds(R.id.ktv_k_room_house_tab, R.id.ktv_k_room_house_viewpage);
        // Tab selection reaches onTabSelected below (the container calls it for its tabs).
        // Defaults to 1 when the config has no value. The same value goes into both tab bundles.
        songForSinger = MainConfigManager.getInstance().getInt(KtvUrlConfigKeys.songListForSingerSwitch, 1);
        // Copying the arguments keeps each tab's songListType and songForSinger out of the other
        // tab's bundle and out of the host's own arguments.
        Bundle hotArguments = new Bundle(getArguments());
        hotArguments.putInt("songListType", 1);
        hotArguments.putInt("songForSinger", songForSinger);
        addTabFragment("最热", KRoomSongListFragment.class, hotArguments);
        Bundle cmArguments = new Bundle(getArguments());
        cmArguments.putInt("songListType", 2);
        cmArguments.putInt("songForSinger", songForSinger);
        addTabFragment("已点", KRoomSongLocalFragment.class, cmArguments);
        // The first tab opens by default.
        setCurrentTabIndex(0);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    public void refreshDelegateForPage(int position) {
        // Calls the superclass directly. onTabSelected in this class calls this method, so
        // calling the override here would recurse forever.
        super.onTabSelected(position);
        // With two tabs, fragments.size() - 1 is 1, so position 0 enables swiping and position 1
        // disables it.
        if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
            // swiping stays enabled on every tab except the last one
            ((KtvSwipeDelegate2) getSwipeDelegate2()).setSwipeEnabled(position != fragments.size() -1);
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onTabSelected(int position) {
        // Any failure in page tracking is swallowed, so refreshDelegateForPage still runs.
        try {
            DataCollector.getInstance().page(this);
        } catch (Throwable t) {
        }
        refreshDelegateForPage(position);
    }

    @Override
    protected boolean lazyLoadEnable() {
        return true;
    }

    @Override
    public boolean hasKtvMiniBar() {
        return false;
    }

}
