/*
 * Refreshes the signed-in user's profile and VIP and music-package state from the server, and
 * passes the results to the user environment, the preferences and listeners. refreshUserInfo and
 * fetchVipInfo each call a request protocol that returns its result directly. Each uses a static
 * flag, so a call made while another is still running returns without doing anything.
 * refreshVipMusicInfo snapshots the stored VIP and package values, runs the simple VIP fetch, and
 * hands the snapshot to notifyVipStateChanged, which compares it with the refreshed environment.
 * storePackageState sends PACKAGE_VIP_TYPE responses into the environment config instead of the
 * local VIP data.
 */
package com.zaltatro.android.useraccount;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.environment.EnvironmentConfig;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.listener.VipInfoEvent;
import com.zaltatro.common.msgcenter.helper.PartyPlayer;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.useraccount.protocol.UserInfoProtocol;
import com.zaltatro.common.useraccount.login.VipInfoProtocol;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.utils.VipInfoUtils;
import com.zaltatro.common.userinfo.entity.UserInfo;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.recordOptionsHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserAccountManager {
    /**
     * Set for the whole of refreshUserInfo; while it is true, further calls return at once.
     */
    public static boolean isRefreshingUserInfo = false;
    /**
     * These request types are passed to the VIP protocol; only PACKAGE_VIP_TYPE changes how
     * fetchVipInfo handles the response.
     */
    public static int DEFAULT_VIP_TYPE = 1;
    public static int PACKAGE_VIP_TYPE = 2;
    /**
     * Guards fetchVipInfo the same way and is cleared on both of its return paths after the
     * request.
     */
    private static boolean isFetchingVipInfo = false;

    //刷新用户信息
    public static void refreshUserInfo(Context context) {
        // A call made during a running refresh is dropped, not queued, so its caller gets no
        // broadcast of its own.
        if (isRefreshingUserInfo || context == null) {
            return;
        }
        isRefreshingUserInfo = true;
        UserInfo userInfo = UserEnvironment.getUserInfo();
        // The request returns its result directly, so the flag stays set until the response has
        // been handled.
        UserData accountInfo = new UserInfoProtocol().request(userInfo.userId, userInfo.token);
        if (accountInfo != null) {
            // A token mismatch still falls through to save the data and send the success broadcast
            // below.
            if (accountInfo.getErrorCode() == 20018 || accountInfo.getErrorCode() == 20017) {
                //token key值比对失败
                IntentBroadcaster.sendBroadcast(new Intent("login_token_err"));
            }
            recordOptionsHolder.saveUserData(accountInfo);
            UserEnvironment.setUserData(accountInfo);
            Intent intent = new Intent("kugoudouge.com.kugou.android.action.ACTION_USER_INFO_GET_SUCCESS");
            IntentBroadcaster.sendBroadcast(intent);
        } else {
            // A null response leaves the stored user data untouched.
            Intent intent = new Intent("kugoudouge.com.kugou.android.action.ACTION_USER_INFO_GET_FAILED");
            IntentBroadcaster.sendBroadcast(intent);
        }

        isRefreshingUserInfo = false;
    }

    /**
     * Compares the values stored before the fetch with those now in UserEnvironment. Returns true
     * if either the VIP pair or the music-package pair differs, even when isSendBroadcast is false
     * and no broadcast is sent.
     */
    private static boolean notifyVipStateChanged(boolean isSendBroadcast, String oldVipType, int oldPackageType, String oldVipEndTime, String oldMusicEndTime) {
        //音乐包类型在 1~4 之间时执行
        if (UserEnvironment.getMusicType() > 0 && UserEnvironment.getMusicType() < 5) {
            new com.zaltatro.common.musicfees.pkg.state.MusicPackageStateTask().run();
        }
        boolean isVipChanged = false;

        // The int VIP type is turned into a string to match the stored form. For example, an old
        // value of "0" against a current type of 1 compares "0" with "1", so the VIP is flagged as
        // changed.
        if (!(oldVipType.equals("" + UserEnvironment.getVipType())
                && oldVipEndTime.equals(UserEnvironment.getVipEndTime()))) {
            isVipChanged = true;
            if (LogUtils.isDebug) {
                LogUtils.debug("musicfees", "sendBroadcast ACTION_USER_VIP_STATE_CHANGED");
            }
            if (isSendBroadcast) {
                IntentBroadcaster
                        .sendBroadcast(new Intent("kugoudouge.com.kugou.android.action.vip_state_change"));
            }
        }


        // Checked separately from the VIP test, so one call can send both broadcasts.
        if (!(UserEnvironment.getMusicType() == oldPackageType && oldMusicEndTime
                .equals(UserEnvironment.getMusicEndTime()))) {
            isVipChanged = true;
            if (LogUtils.isDebug) {
                LogUtils.debug("musicfees", "sendBroadcast ACTION_USER_MUSIC_PACKAGE_STATE_CHANGED");
            }
            if (isSendBroadcast) {
                IntentBroadcaster.sendBroadcast(new Intent(
                        "kugoudouge.com.kugou.android.action.music_package_state_change"));
            }
        }

        return isVipChanged;
    }

    /**
     * Appends the APM data of one simple VIP fetch to list and returns whether the VIP or package
     * state changed. list must be non-null and mutable, and it receives a null element when a
     * fetch is already running.
     */
    public static boolean refreshVipMusicInfo(boolean isSendBroadcast, List<com.zaltatro.common.apm.data.entity.ApmData> list) {
        if (LogUtils.isDebug) {
            LogUtils.debug("ericpeng", "refreshVIPMusicInfo");
        }

        // Read before fetching, because a successful fetch rewrites the same end-time preference
        // keys and the comparison needs the earlier values.
        String oldVipType = AppPreferences.getInstance().getVipType();
        int oldPackageType = AppPreferences.getInstance().getMusicType();
        String oldVipEndTime = AppPreferences.getInstance().getString("user_vip_end_time", "0");
        String oldMusicEndTime = AppPreferences.getInstance().getString("user_music_end_time", "0");

        // TextUtils.isEmpty also catches null, so the old end times are never null when
        // notifyVipStateChanged calls equals on them.
        if (TextUtils.isEmpty(oldVipEndTime)) {
            oldVipEndTime = "0";
        }

        if (TextUtils.isEmpty(oldMusicEndTime)) {
            oldMusicEndTime = "0";
        }

        // The fetch always asks with a broadcast flag of true; isSendBroadcast only controls the
        // change broadcasts sent afterwards.
        list.add(fetchSimpleVipInfo(true));

        return notifyVipStateChanged(isSendBroadcast, oldVipType, oldPackageType, oldVipEndTime, oldMusicEndTime);
    }


    /**
     * Shorthand for a DEFAULT_VIP_TYPE fetch.
     */
    public static com.zaltatro.common.apm.data.entity.ApmData fetchSimpleVipInfo(boolean isSendBroadcast) {
        return fetchVipInfo(isSendBroadcast, DEFAULT_VIP_TYPE);
    }

    /**
     * 获取用户VIP和包月信息
     *
     * @param is_need_broadcast 传给请求的标志
     * @param vipType           请求类型, DEFAULT_VIP_TYPE 或 PACKAGE_VIP_TYPE
     * @return APM 数据, 正在请求时返回 null
     */
    public static com.zaltatro.common.apm.data.entity.ApmData fetchVipInfo(boolean is_need_broadcast, int vipType) {
        if (isFetchingVipInfo) {
            return null;
        }
        isFetchingVipInfo = true;
        UserInfo userInfo = UserEnvironment.getUserInfo();
        VipInfoProtocol login = new VipInfoProtocol();
        UserData accountInfo = login.request(userInfo.userId, userInfo.token, is_need_broadcast,
                0, vipType);

        // Only a non-null response with status 1 is applied. Any other outcome still clears the
        // flag, posts the event for non-package types and returns the protocol's APM data.
        if (accountInfo != null && 1 == accountInfo.getStatus()) {
            //PACKAGE_VIP_TYPE 只保存精简信息，不更新本地VIP数据
            if (storePackageState(vipType, accountInfo)) {
                // This early return clears the flag itself and skips the VipInfoEvent post below.
                if (LogUtils.isDebug)
                    LogUtils.debug("zzm-log", "返回精简VIP信息--");
                isFetchingVipInfo = false;
                return login.apmData;
            }
            // The same values go to both the in-memory environment and the preferences, so the
            // next snapshot in refreshVipMusicInfo sees them.
            UserEnvironment.updateVipInfo(accountInfo);
            AppPreferences.getInstance().putInt("user_music_type", accountInfo.getMusicType());
            AppPreferences.getInstance().putInt("localviptype", accountInfo.getVipType());
            AppPreferences.getInstance().putInt("year_vom_type", accountInfo.getYearVomType());
            AppPreferences.getInstance().putString("user_vip_end_time", accountInfo.getVipEndTime());
            AppPreferences.getInstance().putString("user_music_end_time", accountInfo.getMusicEndTime());
            AppPreferences.getInstance().putString("user_music_reset_time", accountInfo.getMusicResetTime());
            PartyPlayer.updateVipState(accountInfo.getVipType(), accountInfo.getMusicType(), false);
            VipInfoUtils.onVipInfoUpdated(accountInfo);
        }
        isFetchingVipInfo = false;

        // Posted even when the request failed, so listeners hear about every completed non-package
        // fetch.
        if (vipType != PACKAGE_VIP_TYPE) {
            EventBus.getDefault().post(new VipInfoEvent(VipInfoEvent.VIP_INFO_UPDATED));
        }
        return login.apmData;
    }

    /**
     * 类型为 PACKAGE_VIP_TYPE 时把精简VIP信息存入环境配置并返回 true
     */
    public static boolean storePackageState(int vipType, UserData accountInfo) {
        // accountInfo must be non-null for the package type; fetchVipInfo only calls this after
        // its null check.
        if (vipType == PACKAGE_VIP_TYPE) {
            // Config key 49 receives the simplified VIP info. Other types leave the config
            // untouched and return false, so the caller goes on to the full update.
            EnvironmentConfig.getInstance().set(49, accountInfo.getSimplifiedVipInfo());
            return true;
        } else {
            return false;
        }
    }
}
