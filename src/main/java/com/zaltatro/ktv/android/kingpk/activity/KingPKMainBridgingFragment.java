/*
 * Hosts the main PK tab with a single "斗歌" page and routes incoming action events to PK screens.
 * The page's fragment class is resolved at runtime through KtvModuleRouter, and it gets the
 * no-title-nav flag in its arguments. ActionInfo events of type 0 from a logged-in user use
 * jumpType to open song selection, a PK battle or stranger matching. Each time the fragment
 * resumes, a parent implementing KingPkRankListener is asked to refresh its rank list.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.ktv.android.common.activity.KingPkRankListener;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.main.activity.BaseMainTabBridgingFragment;
import com.zaltatro.ktv.avatar.KtvModuleRouter;

@FragmentId(938737518)
public class KingPKMainBridgingFragment extends BaseMainTabBridgingFragment implements View.OnClickListener {
    /**
     * The hosted page receives this key set to true in its arguments.
     */
    public static String noTitleNavViewKey = "noTitleNavView";

    @Override
    public boolean hasKtvMiniBar() {
        return true;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ktv_kingpk_main_bridging_fragment, container, false);
        return v;
    }

    @Override
    public void initArguments(Bundle arguments) {
        setTabViewIds(R.id.ktv_common_swipe_tab, R.id.ktv_live_fragment);
        setTabClickListener(this);

        // If the module or class lookup throws, the stack trace is printed and no tab is added.
        try {
            Class ktvSecondBaseFragmentClass = KtvModuleRouter.getModule("KingPKMainBridgingFragment")
                    .getKtvTarget()
                    .getKtvSecondBaseFragmentClass("KingPkDougeMainFragment");
            Bundle bundle = new Bundle();
            bundle.putBoolean(noTitleNavViewKey, true);
            addTabFragment("斗歌", ktvSecondBaseFragmentClass, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScreenStateChanged(int state) {
        super.onScreenStateChanged(state);
    }

    public void onEventMainThread(ActionInfo event) {
        if (event == null) return;
        // Only type 0 events that carry extras are handled, and only for a logged-in user. An
        // absent jumpType counts as 0, and 0 or any value other than 1 to 3 does nothing.
        if (event.getType() == 0 && event.extras != null) {
            if (!GlobalUser.isLoggedIn()) {
                return;
            }
            int jumpType = 0;
            if (event.extras.containsKey("jumpType")) {
                jumpType = event.extras.getInt("jumpType");
            }
            if (jumpType == 1) {
                Bundle bundle = new Bundle();
                int channelId = 0;
                int singerId = 0;
                if (event.extras.containsKey("channelId")) {
                    channelId = event.extras.getInt("channelId");
                }
                if (event.extras.containsKey("singerId")) {
                    singerId = event.extras.getInt("singerId");
                }
                // Only positive ids are forwarded. For example, channelId 5 with no singerId gives
                // a bundle holding only channelId 5.
                if (channelId > 0)
                    bundle.putInt("channelId", channelId);
                if (singerId > 0)
                    bundle.putInt("singerId", singerId);
                jumpToPage(bundle);
            } else if (jumpType == 2) {
                long invitePkId = 0;
                long invitePlayerId = 0;
                if (event.extras.containsKey("invitePkId")) {
                    invitePkId = event.extras.getLong("invitePkId");
                }
                if (event.extras.containsKey("invitePlayerId")) {
                    invitePlayerId = event.extras.getLong("invitePlayerId");
                }
                Bundle bundle = new Bundle();
                // Same rule as jump type 1: ids of 0 or below are left out of the battle bundle.
                if (invitePkId > 0)
                    bundle.putLong("invitePkId", invitePkId);
                if (invitePlayerId > 0)
                    bundle.putLong("invitePlayerId", invitePlayerId);
                FragmentStartHelper.startKingPkBattle(activity, bundle);
            } else if (jumpType == 3) {
                // Stranger matching takes no data from the event.
                FragmentStartHelper.matchStranger(activity, null, false);
            }
        }
    }

    private void jumpToPage(Bundle bundle) {
        FragmentStartHelper.startKingPkSelectSong(activity, null, bundle, false);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Runs on every fragment resume, so a KingPkRankListener parent refreshes each time this
        // tab comes back.
        isSpecialFragment();
    }

    private void isSpecialFragment() {
        // A null parent fails the instanceof check, so only a listener parent is called.
        if (getParentFragment() != null && getParentFragment() instanceof KingPkRankListener) {
            ((KingPkRankListener) getParentFragment()).onRankListRefresh();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
