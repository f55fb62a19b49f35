/*
 * Hosts the friends, follow and fans invite tabs in a swipeable container, titled through the
 * title bar. It keeps invitePkId across state saves: it is read in onViewCreated and written back
 * in onSaveInstanceState.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;

@FragmentId(id = 435244465)
public class KingPkBattleInviteMainFragment extends KtvSwipeFragmentContainer {
    private long invitePkId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kingpk_battle_invite_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getTitleBar() != null) {
            getTitleBar().setTitle("选择好友");
        }
        readInvitePkId(savedInstanceState);
    }

    /**
     * The saved state is used only when it contains the "useProtectCard" key; otherwise the
     * arguments are read. For example, a saved bundle holding only "invitePkId" falls back to the
     * arguments. invitePkId stays 0 when the chosen bundle lacks that key.
     */
    private void readInvitePkId(Bundle savedInstanceState) {
        Bundle arguments = this.getArguments();
        Bundle source = savedInstanceState;
        if (savedInstanceState == null || !savedInstanceState.containsKey("useProtectCard")) {
            source = arguments;
        }

        if (source.containsKey("invitePkId")) {
            this.invitePkId = source.getLong("invitePkId");
        }

    }

    @Override
    protected void initKtvSwipeDelegate() {
        this.swipeDelegate = new KtvSwipeDelegate2(this, this);
    }

    @Override
    public void initArguments(Bundle bundle) {
        this.setParentFragment(this);
        this.setTabViewIds(R.id.ktv_swipe_tab, R.id.ktv_swipe_viewpage);
        // Tab order sets the page order: friends, follow, then fans.
        this.addTabFragment(this.getString(com.zaltatro.common.R.string.ktv_main_friends), KingPkBattleInviteFriendFragment.class);
        this.addTabFragment(this.getString(R.string.ktv_focus), KingPkBattleInviteFollowFragment.class);
        this.addTabFragment(this.getString(com.zaltatro.common.R.string.ktv_navigation_fans), KingPkBattleInviteFansFragment.class);
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // The first-start hook runs only when the delegate is the KtvSwipeDelegate2 created in
        // initKtvSwipeDelegate.
        if (this.getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
            ((KtvSwipeDelegate2)this.getSwipeDelegate2()).onFirstStart();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only invitePkId is saved, so readInvitePkId falls back to the arguments unless something
        // else adds "useProtectCard".
        if (outState != null) {
            outState.putLong("invitePkId", this.invitePkId);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean lazyLoadEnable() {
        return true;
    }
}
