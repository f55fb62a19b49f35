/*
 * Controls the red-dot tip on the main fragment's first tab, and acts only when that tab holds a
 * DynamicFriendsFragment. Building the helper registers it with the default EventBus, so
 * unregisterEvents must be called to stop delivery; a ClearFocusRedDotEvent hides the tip. For ten
 * seconds after construction, when the fragment has a handler and a user is logged in,
 * handleFocusRedDot will not newly show the tip, though it can still hide it.
 */
package com.zaltatro.ktv.android.dynamic.feed;

import android.view.View;

import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.dynamic.DynamicFriendsFragment;
import com.zaltatro.ktv.android.dynamic.DynamicMainFragment;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.events.ClearFocusRedDotEvent;

import de.greenrobot.event.EventBus;

public class MainFragmentTabHelper {
    private final String tag = "MainFragmentTabHelper";
    /**
     * Stays false until the delayed runnable fires; it is set true at once when there is no
     * handler or no logged-in user.
     */
    private boolean tabReady = false;
    private DynamicMainFragment mainFragment;

    public MainFragmentTabHelper(DynamicMainFragment mainFragment) {
        this.mainFragment = mainFragment;
        EventBus.getDefault().register(this);
        if (mainFragment.getHandler() != null && GlobalUser.isLoggedIn()) {
            mainFragment.getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    LogUtils.debug(tag, "MainFragmentTabHelper 1");
                    tabReady = true;
                }
            }, 1000 * 10);
        } else {
            LogUtils.debug(tag, "MainFragmentTabHelper 2");
            tabReady = true;
        }
    }

    public void handleFocusRedDot(boolean focusRedDotVisible) {
        LogUtils.debug(tag, "handleFocusRedDot " + focusRedDotVisible);
        // Below API 16, or when the config switch (read with a default of 1) holds any value other
        // than 1, the tip is left unchanged.
        if ((CommonUtils.getSdkVersion() < 16)
                || (1 != MainConfigManager.getInstance().getInt(
                        KtvConfigKeys.commonChangFocusReddotSwitch, 1))) {
            LogUtils.debug(tag, "handleFocusRedDot return");
            return;
        }
        if (mainFragment != null) {
            KtvSwipeBaseFragment fragment = mainFragment.getFragmentByPosition(0);
            // Any other fragment at position 0 leaves the tip as it is.
            if (fragment instanceof DynamicFriendsFragment) {
                LogUtils.debug(tag, "handleFocusRedDot 1");
                // The fragment's own hide decision takes precedence over the requested visibility.
                if (((DynamicFriendsFragment) fragment).shouldHideFocusRedDot()) {
                    mainFragment.setTabRedTip(0, false);
                    LogUtils.debug(tag, "handleFocusRedDot 2");
                } else {
                    if (focusRedDotVisible) {
                        // Showing waits for tabReady and skips the call when the tip is already
                        // visible.
                        if (tabReady
                                && mainFragment.getTabRedTipVisibility(0) != View.VISIBLE) {
                            LogUtils.debug(tag, "handleFocusRedDot 3");
                            mainFragment.setTabRedTip(0, true);
                        }
                    } else {
                        LogUtils.debug(tag, "handleFocusRedDot 4");
                        mainFragment.setTabRedTip(0, false);
                    }
                }
            }
        }
    }

    /**
     * EventBus calls this on the main thread, matched by its method name; it clears the first
     * tab's tip without checking the config switch.
     */
    public void onEventMainThread(ClearFocusRedDotEvent event) {
        if (CommonUtils.getSdkVersion() < 16) {
            LogUtils.debug(tag, "MainFragmentTabHelper onEventMainThread 1");
            return;
        }
        if (mainFragment != null) {
            LogUtils.debug(tag, "MainFragmentTabHelper onEventMainThread 2");
            mainFragment.setTabRedTip(0, false);
            mainFragment.isSpecialFragment();
        }
    }

    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }
}
