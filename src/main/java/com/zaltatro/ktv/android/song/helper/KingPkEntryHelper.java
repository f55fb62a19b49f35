/*
 * Turns one entry button in the given view into a link to the king PK feature. setView finds the
 * button, makes it visible and registers this helper as its click listener. onClick records the
 * click with the data collector and then passes it to handleKingPkClick. That method opens the
 * external app through the app jumper when the network is up and the app is installed, and
 * otherwise opens the in-app king PK screen.
 */
package com.zaltatro.ktv.android.song.helper;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.helper.DougeAppJumper;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.stat.UmsAgent;

public class KingPkEntryHelper extends KtvBaseDelegate implements View.OnClickListener {

    private View kingPkButton;
    /**
     * entryType is private and only assigned here, so every click on the button sends the click
     * statistic.
     */
    private int entryType = 1;

    public KingPkEntryHelper(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        kingPkButton = view.findViewById(R.id.ktv_go_kingpk_btn);
        // If the layout has no button with this id, no listener is set and this helper never
        // receives clicks.
        if (kingPkButton != null) {
            kingPkButton.setVisibility(View.VISIBLE);
            kingPkButton.setOnClickListener(this);
        }
    }

    public void handleKingPkClick(View view) {
        if (view.getId() == R.id.ktv_go_kingpk_btn) {
            if (entryType == 1) {
                UmsAgent.trackEvent(activity, "ktv_midpage_singerpk_click");
            }
            // Both conditions must hold to leave the app; when offline, or when the app is not
            // installed, the in-app main screen opens instead.
            if (NetworkUtils.isNetworkAvailable() && DougeAppJumper.getInstance().isDougeInstalled(activity)) {
                DougeAppJumper.getInstance().jumpToDefault(activity);
            } else {
                FragmentStartHelper.startKingPkMain(activity);
            }
        }
    }

    @Override
    protected boolean isAutoRegisterEventBus() {
        // Returning false stops the base delegate from registering this helper on the event bus.
        return false;
    }

    @Override
    public void onClick(View view) {
        //插入Tracker
        try {
            // A failure in click tracking is swallowed so that the button's navigation still runs.
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        handleKingPkClick(view);
    }
}
