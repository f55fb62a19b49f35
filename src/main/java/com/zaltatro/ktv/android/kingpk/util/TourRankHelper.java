/*
 * Keeps a stored flag that says whether guest contest mode is on for this device, and gives
 * helpers that send the user to login. The flag has three states: not stored yet, true, or false.
 * syncTourRankState decides it. For a logged-in user it sets false if nothing is stored. For a
 * guest it sends one device-check request at a time, saves the result, and posts a status-changed
 * event. goToLogin opens the main fragment container first and starts login only when the user is
 * not logged in.
 */
package com.zaltatro.ktv.android.kingpk.util;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.PreferenceHelper;
import com.zaltatro.dto.sing.main.CheckNewDeviceResult;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kingpk.event.DougeTourRankStatusChangedEvent;
import com.zaltatro.ktv.android.protocol.base.CheckNewDeviceRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import de.greenrobot.event.EventBus;

/**
 * 游客参赛辅助类
 */
public abstract class TourRankHelper {

    /**
     * The flag is kept as a string, so a missing value (null) can mean "not decided yet", which a
     * plain boolean preference could not show.
     */
    public static abstract class TourRankPrefs {
        private static final PreferenceHelper prefs = PreferenceHelper.getInstance("tourRank");

        public static Boolean getEnableTourRank() {
            final String raw = prefs.getString("enableTourRank", null);
            // Boolean.valueOf gives true only for the text "true" in any letter case, so any other
            // stored text reads as false.
            return raw != null ? Boolean.valueOf(raw) : null;
        }

        public static void setEnableTourRank(Boolean enable) {
            prefs.putString2("enableTourRank", enable == null ? null : enable.toString());
        }

        public static boolean isShowMainTourGuide() {
            // Defaults to true when the key has never been written.
            return prefs.getBoolean("enableShowMainTourGuide", true);
        }

        public static void setShowMainTourGuide(boolean showMainTourGuide) {
            prefs.putBoolean2("enableShowMainTourGuide", showMainTourGuide);
        }

        public static void setPickedUp(boolean pickedUp) {
            prefs.putBoolean2("isPickedUp", pickedUp);
        }
    }

    /**
     * Blocks a second device-check request while one is still pending; both callbacks clear it.
     */
    private static volatile boolean requesting = false;

    /**
     * 调用同步参赛状态的接口，有可能进行异步拉取数据，也可能直接判断
     */
    public static void syncTourRankState() {
        // Logged-in users never send the request; if a value is already stored it is kept, and
        // only an undecided flag is set to false.
        if (GlobalUser.isLoggedIn()) {
            if (TourRankPrefs.getEnableTourRank() == null) {
                TourRankPrefs.setEnableTourRank(false);
            }
            return;
        }
        // Once either value is stored, guests skip the request too, so it normally runs only while
        // the flag is undecided.
        if (TourRankPrefs.getEnableTourRank() != null) {
            return;
        }
        if (requesting) return;
        requesting = true;
        new CheckNewDeviceRequest(null).checkNewDevice(new CheckNewDeviceRequest.CheckNewDeviceCallback() {
            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError pe) {
                // On failure the flag stays null, so the next call to this method tries the
                // request again.
                requesting = false;
            }

            @Override
            public void onSuccess(CheckNewDeviceResult cndr) {
                // Only isNew == 1 turns the mode on; any other value stores false. guestEnable is
                // written to both preference stores.
                boolean enabled = cndr.isNew == 1;
                boolean pickedUp = cndr.guestEnable;
                KtvPreferences.putBoolean("key_ktv_is_guest_match_enabled", pickedUp);
                TourRankPrefs.setEnableTourRank(enabled);
                TourRankPrefs.setPickedUp(pickedUp);
                // Cleared before the event is posted, so a handler that calls this method again
                // does not find a request marked as pending.
                requesting = false;
                EventBus.getDefault().post(new DougeTourRankStatusChangedEvent());
            }
        });
    }

    public static boolean isTourRankEnabled() {
        final Boolean value = TourRankPrefs.getEnableTourRank();
        // A flag that was never decided counts as disabled.
        return value != null && value.booleanValue();
    }

    public static void disableTourRank() {
        TourRankPrefs.setEnableTourRank(false);
    }

    public static void goToLogin() {
        // Opened first so that the login screen shows on top of the main container.
        goMainFragment();
        if (!GlobalUser.isLoggedIn()) {
            AbsFrameworkFragment aff = FragmentLauncher.getCurrentFragment();
            // Uses the current fragment's host context, and falls back to the application context
            // when there is no fragment or host context.
            Context ctx = aff != null ? aff.getHostContext() : null;
            startLogin(ctx != null ? ctx : KGCommonApplication.getContext(), "TourRankHelper.goMainFragmentThenJump2Login");
        }
    }

    public static void startLogin(Context ctx, String source) {
        final Bundle args = new Bundle();
        args.putString("login_source_type", "斗歌游客参赛");
        LoginLauncher.runAfterLoginWithExtras(ctx, source, args, null);
    }

    public static void goMainFragment() {
        FragmentLauncher.startFragment(MainFragmentContainer.class, null, false, false, true);
    }
}
