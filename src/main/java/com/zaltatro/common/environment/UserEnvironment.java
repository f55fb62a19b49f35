package com.zaltatro.common.environment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.musicfees.config.AreaConfig;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * The signed-in user and the state of the app around them. The account (user id, token, names,
 * vip and young-mode data) is kept in the SharedPreferences file "user_environment" so that it
 * outlives the process; a user id above 0 with a token means signed in. Process-only flags
 * (foreground, dialogs shown) are plain fields. "Online mode" is the user's setting (not the
 * offline mode of {@link AppConfig}); the network is allowed when that mode is on and the device
 * has a connection.
 */
public class UserEnvironment {

    private static volatile boolean sForeground;
    private static volatile boolean sRestarted;
    private static volatile boolean sUpdateDialogShowing;
    private static volatile boolean sUpdateDialogShown;
    private static volatile boolean sUserOperated;
    private static volatile boolean sSwitchingQqAccount;

    private static SharedPreferences sp() {
        return KGCommonApplication.getContext().getSharedPreferences("user_environment", Context.MODE_PRIVATE);
    }

    // ---- account ----

    public static long getUserId() {
        return sp().getLong("user_id", 0L);
    }

    public static void setUserId(long userId) {
        sp().edit().putLong("user_id", userId).apply();
    }

    public static String getToken() {
        return sp().getString("token", "");
    }

    /** The account's phone area code ("86" style), empty when the account has none. */
    public static String getAreaCode() {
        return sp().getString("area_code", "");
    }

    public static void setToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    /** Where the user is, for web pages: {"is_oversea":0|1,"country":"CN"} (see AreaConfig). */
    public static String getOverseasInfo() {
        return "{\"is_oversea\":" + (AreaConfig.isOverseaArea() ? 1 : 0)
                + ",\"country\":\"" + AreaConfig.getCountryCode() + "\"}";
    }

    public static boolean isLogin() {
        return getUserId() > 0 && !TextUtils.isEmpty(getToken()) && sp().getBoolean("logged_in", true);
    }

    /** Marks the session signed out (false) or in again (true) without dropping the account. */
    public static void setLoggedIn(boolean loggedIn) {
        sp().edit().putBoolean("logged_in", loggedIn).apply();
    }

    /** Signing out drops the account's data; device settings such as young mode stay. */
    public static void clearUserInfo() {
        SharedPreferences.Editor editor = sp().edit();
        for (String key : new String[]{"user_id", "token", "user_name", "nick_name", "photo_url", "login_account",
                "bind_phone", "bind_phone_state", "mail", "coin_balance", "auto_login", "new_register", "vip_info", "cur_num", "previous_count",
                "vip_permissions_saved", "logged_in", "vip_type", "music_type", "vip_end_time", "music_end_time", "area_code"}) {
            editor.remove(key);
        }
        editor.apply();
    }

    /** 账号绑定的手机号，没有时为空 */
    public static String getPhone() {
        return sp().getString("bind_phone", "");
    }

    /** 账号的邮箱，没有时为空 */
    public static String getMail() {
        return sp().getString("mail", "");
    }

    /** 绑定手机的状态：1 已绑定，0 未绑定（没有记下时按是否有绑定的手机号） */
    public static int getBindPhoneState() {
        return sp().getInt("bind_phone_state", hasBoundPhone() ? 1 : 0);
    }

    public static void setBindPhoneState(int state) {
        sp().edit().putInt("bind_phone_state", state).apply();
    }

    /** 钱包里的星币余额（钱包请求记下的），没有时为 0 */
    public static long getCoinBalance() {
        return sp().getLong("coin_balance", 0L);
    }

    public static void setCoinBalance(long coins) {
        sp().edit().putLong("coin_balance", coins).apply();
    }

    /** 本机现在用的卡是电信卡 */
    public static boolean isTelecomEnabled() {
        com.zaltatro.sim.ImsiInfo info = com.zaltatro.sim.SimInfoManager.getInstance(KGCommonApplication.getContext()).getSimInfo();
        return info != null && com.zaltatro.common.business.unicom.util.SimUtils.isTelecom(
                com.zaltatro.common.business.unicom.util.SimUtils.getActiveImsi(info));
    }

    public static boolean hasBoundPhone() {
        return !TextUtils.isEmpty(sp().getString("bind_phone", ""));
    }

    public static String getUserName() {
        return sp().getString("user_name", "");
    }

    public static void setUserName(String name) {
        sp().edit().putString("user_name", name).apply();
    }

    /** 分享链接用的域名（远端配置 "ktv.share.domain"），没有下发时为空 */
    public static String getDomain() {
        return com.zaltatro.common.config.MainConfigManager.getInstance()
                .getString(new com.zaltatro.common.config.ConfigKey("ktv.share.domain"));
    }

    /** 分享页的环境名（远端配置 "ktv.share.env"），没有下发时为空，即正式环境 */
    public static String getEnv() {
        return com.zaltatro.common.config.MainConfigManager.getInstance()
                .getString(new com.zaltatro.common.config.ConfigKey("ktv.share.env"));
    }

    public static String getNickName() {
        return sp().getString("nick_name", "");
    }

    public static void setNickName(String nickName) {
        sp().edit().putString("nick_name", nickName).apply();
    }

    /** The photo of the account that the login data gave ("" when none). */
    public static String getPhotoUrl() {
        return sp().getString("photo_url", "");
    }

    public static void setPhotoUrl(String url) {
        sp().edit().putString("photo_url", url).apply();
    }

    public static void setLoginAccount(String account) {
        sp().edit().putString("login_account", account).apply();
    }

    public static void setBindPhone(String phone) {
        sp().edit().putString("bind_phone", phone).apply();
    }

    public static void setAutoLogin(boolean autoLogin) {
        sp().edit().putBoolean("auto_login", autoLogin).apply();
    }

    public static boolean isAutoLogin() {
        return sp().getBoolean("auto_login", true);
    }

    public static void setNewRegister(boolean newRegister) {
        sp().edit().putBoolean("new_register", newRegister).apply();
    }

    public static boolean isNewUser() {
        return sp().getBoolean("new_register", false);
    }

    // ---- vip ----

    public static int getVipType() {
        return sp().getInt("vip_type", 0);
    }

    public static void setVipType(int vipType) {
        sp().edit().putInt("vip_type", vipType).apply();
    }

    public static boolean isVip() {
        return getVipType() > 0;
    }

    /** 会员不看广告 */
    public static boolean isAdFree() {
        return isVip();
    }

    /** The vip info as the server sent it (a JSON string). */
    public static void setVipInfo(String vipInfo) {
        sp().edit().putString("vip_info", vipInfo).apply();
    }

    public static int getMusicType() {
        return sp().getInt("music_type", 0);
    }

    public static void setMusicType(int musicType) {
        sp().edit().putInt("music_type", musicType).apply();
    }

    /** A user with a music package (any music type). */
    public static boolean isMusicPackUser() {
        return getMusicType() > 0;
    }

    /** 年费会员：账号的年费类型（y_type，登录时存进 AppPreferences 的 year_vom_type）大于 0 */
    public static boolean isAnnualVip() {
        return com.zaltatro.common.prefs.AppPreferences.getInstance().getInt("year_vom_type", 0) > 0;
    }

    /** 年费豪华 VIP：年费会员且会员类型为 6（豪华 VIP） */
    public static boolean isAnnualSvip() {
        return isAnnualVip() && getVipType() == 6;
    }

    /** 账号有绿钻赠送：服务器给的会员信息（vip_info）里 green_diamond_gift 为 1 */
    public static boolean hasGreenDiamondGift() {
        return vipInfoFlag("green_diamond_gift");
    }

    /** 账号有粉钻赠送：vip_info 里 pink_diamond_gift 为 1 */
    public static boolean hasPinkDiamondGift() {
        return vipInfoFlag("pink_diamond_gift");
    }

    /** 包月补贴用户：vip_info 里 monthly_subsidy 为 1 */
    public static boolean isMonthlySubsidyUser() {
        return vipInfoFlag("monthly_subsidy");
    }

    /** 单曲补贴用户：vip_info 里 song_subsidy 为 1 */
    public static boolean isSongSubsidyUser() {
        return vipInfoFlag("song_subsidy");
    }

    private static boolean vipInfoFlag(String key) {
        String vipInfo = sp().getString("vip_info", "");
        if (TextUtils.isEmpty(vipInfo)) {
            return false;
        }
        try {
            return new org.json.JSONObject(vipInfo).optInt(key) == 1;
        } catch (org.json.JSONException e) {
            return false;
        }
    }

    public static int getCurNum() {
        return sp().getInt("cur_num", 0);
    }

    public static void setCurNum(int curNum) {
        sp().edit().putInt("cur_num", curNum).apply();
    }

    /** Download quota: the current count and the limit. */
    public static void setLimitQuota(int curNum, int limit) {
        sp().edit().putInt("cur_num", curNum).putInt("limit_num", limit).apply();
    }

    public static void setPreviousCount(int count) {
        sp().edit().putInt("previous_count", count).apply();
    }

    /** The count kept by setPreviousCount; 0 when none. */
    public static int getReportedCount() {
        return sp().getInt("previous_count", 0);
    }

    // ---- young mode ----

    /** The young-mode state as stored ("1" on); an empty value is off. */
    public static void setYoungMode(String state) {
        sp().edit().putString("young_mode", state).apply();
    }

    public static boolean isYoungMode() {
        return "1".equals(sp().getString("young_mode", ""));
    }

    public static void setYoungModePassword(String password) {
        sp().edit().putString("young_mode_password", password).apply();
    }

    /** The young-mode password as stored (encoded with StringCipher); empty when none is set. */
    public static String getStaticKey() {
        return sp().getString("young_mode_password", "");
    }

    /** The young-mode passwords the cloud holds (encoded, comma-separated). */
    public static String getStaticCenterKeys() {
        return com.zaltatro.common.youngmode.YoungModePreferences.getInstance().getCloudPassword();
    }

    /**
     * The young-mode password was set with a lifetime in days (negative: for ever) that has run
     * out since it was set.
     */
    public static boolean isYoungModeExpired() {
        com.zaltatro.common.youngmode.YoungModePreferences prefs = com.zaltatro.common.youngmode.YoungModePreferences.getInstance();
        float days = prefs.getPwdOverdueRemainTime();
        long setTime = prefs.getPwdOverdueSetTime();
        return days >= 0 && setTime > 0 && System.currentTimeMillis() > setTime + (long) (days * 24 * 3600 * 1000L);
    }

    // ---- online mode, network ----

    public static boolean isOnlineMode() {
        return !AppConfig.getInstance().isOfflineMode();
    }

    public static boolean isNetworkAllowed() {
        return isOnlineMode() && NetworkUtils.isNetworkAvailable(KGCommonApplication.getContext());
    }

    public static int getNetMode() {
        return isOnlineMode() ? 1 : 0;
    }

    // ---- process state ----

    public static void setForeground(boolean foreground) {
        sForeground = foreground;
    }

    public static void setInBackground(boolean inBackground) {
        sForeground = !inBackground;
    }

    public static void setRestarted(boolean restarted) {
        sRestarted = restarted;
    }

    public static boolean isRestarted() {
        return sRestarted;
    }

    public static void setUpdateDialogShowing(boolean showing) {
        sUpdateDialogShowing = showing;
    }

    public static void setUpdateDialogShown(boolean shown) {
        sUpdateDialogShown = shown;
    }

    public static void setUserOperated(boolean operated) {
        sUserOperated = operated;
    }

    /** Set while a QQ login signs the previous QQ account out to switch to another one. */
    public static void setSwitchingQqAccount(boolean switching) {
        sSwitchingQqAccount = switching;
    }

    public static boolean isSwitchingQqAccount() {
        return sSwitchingQqAccount;
    }

    // ---- vip permissions, traffic, install ----

    private static Boolean sCoverInstall;

    /** Marks that the server's vip permissions have been saved (EnvManager.saveVIPPermissions). */
    public static void setVipPermissionsSaved(boolean saved) {
        sp().edit().putBoolean("vip_permissions_saved", saved).apply();
    }

    /** Whether the user's vip permissions have been saved from the server. */
    public static boolean hasPermissions() {
        return sp().getBoolean("vip_permissions_saved", false);
    }

    /** This start follows a cover install (an update over an older version); decided once a process. */
    public static synchronized boolean isCoverEnabled() {
        if (sCoverInstall == null) {
            sCoverInstall = DeviceUtils.isCoverInstall(KGCommonApplication.getContext());
        }
        return sCoverInstall;
    }

    /** The user's monthly traffic limit in MB; 0 when none is set. */
    public static long getFlowMaxByMonth() {
        return sp().getLong("flow_max_by_month", 0L);
    }

    // ---- statistics switches ----

    /** Whether online-song play statistics are sent (on unless switched off). */
    public static boolean isNetSongStatEnabled() {
        return sp().getBoolean("net_song_stat_enabled", true);
    }

    /** Whether statistics are sent at all (on unless switched off). */
    public static boolean isStatisticsEnabled() {
        return sp().getBoolean("statistics_enabled", true);
    }

    // ---- start-up state ----

    private static volatile boolean sUpgraded;
    private static volatile int sLastVersion;
    private static volatile String sBatteryPercent;
    private static volatile boolean sBatteryCharging;

    /** The lock-screen setting (2: the lock screen shows while playing); 0 when unset. */
    public static int getLockScreenAction() {
        return sp().getInt("lock_screen_action", 0);
    }

    public static boolean isPlayStateActive() {
        return PlaybackServiceUtil.isPlaying();
    }

    public static void setCoverInstalled(boolean coverInstalled) {
        synchronized (UserEnvironment.class) {
            sCoverInstall = coverInstalled;
        }
    }

    public static void setUpgraded(boolean upgraded) {
        sUpgraded = upgraded;
    }

    public static void setLastVersion(int version) {
        sLastVersion = version;
    }

    public static void setBatteryPercent(String percent) {
        sBatteryPercent = percent;
    }

    public static void setBatteryCharging(boolean charging) {
        sBatteryCharging = charging;
    }

    // ---- login ----

    /** The signed-in user's id and token. */
    public static com.zaltatro.common.userinfo.entity.UserInfo getUserInfo() {
        return new com.zaltatro.common.userinfo.entity.UserInfo(getUserId(), getToken());
    }

    /** The signed-in user's id and login token, as requests send them. */
    public static com.zaltatro.common.userinfo.entity.UserData getUserData() {
        return new com.zaltatro.common.userinfo.entity.UserData(getUserId(), getToken());
    }

    /** Keeps the names, photo, vip and music type of the account that a login or the saved login data gives. */
    public static void setUserData(com.zaltatro.common.useraccount.entity.UserData data) {
        if (data != null) {
            sp().edit().putString("user_name", data.getUserName()).putString("nick_name", data.getNickName())
                    .putString("photo_url", data.getPhotoUrl()).putInt("vip_type", data.getVipType())
                    .putInt("music_type", data.getMusicType()).apply();
        }
    }

    /** Keeps the VIP and music package state that a VIP info fetch gives. */
    public static void updateVipInfo(com.zaltatro.common.useraccount.entity.UserData data) {
        if (data != null) {
            sp().edit().putInt("vip_type", data.getVipType()).putInt("music_type", data.getMusicType())
                    .putString("vip_end_time", data.getVipEndTime()).putString("music_end_time", data.getMusicEndTime())
                    .putString("vip_info", data.getVipInfo()).apply();
        }
    }

    public static String getVipEndTime() {
        return sp().getString("vip_end_time", "0");
    }

    public static String getMusicEndTime() {
        return sp().getString("music_end_time", "0");
    }

    /** Guest (visitor) mode: the user goes on without an account, so no automatic login runs. */
    public static void setVisitorMode(boolean visitorMode) {
        sp().edit().putBoolean("visitor_mode", visitorMode).apply();
    }

    public static boolean isAutoLoginBlocked() {
        return sp().getBoolean("visitor_mode", false);
    }

    /** No earlier version was recorded at this start: the app was installed fresh. */
    public static boolean isNewInstall() {
        return sLastVersion == 0;
    }

    public static final String ACTION_TRACE_STOPPED = "com.zaltatro.android.action.easytrace_stopped";

    /** EasyTrace 会话结束：以全局广播告诉其他进程。 */
    public static void notifyTraceStopped() {
        IntentBroadcaster.sendGlobalBroadcast(new Intent(ACTION_TRACE_STOPPED));
    }
}
