package com.zaltatro.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.youngmode.YoungModePreferences;

import java.io.File;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * App-wide values kept across starts in the SharedPreferences file "app_preferences": the login
 * user's profile and login state, sync times and versions of the follow and friend lists,
 * per-model close records, young-mode data and device ids. A setter and the getters of the same
 * value share one key; unset strings read "", numbers 0. Values addressed by a number (getString,
 * isEnabled...) are stored under "id_" + that number; getConfig reads the remote setting of that
 * number. The uuid is made once and then kept.
 */
public class AppPreferences {

    private static volatile AppPreferences sInstance;
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static AppPreferences getInstance() {
        if (sInstance == null) {
            synchronized (AppPreferences.class) {
                if (sInstance == null) {
                    sInstance = new AppPreferences();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences sp() {
        return KGCommonApplication.getContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    private String str(String key) {
        return sp().getString(key, "");
    }

    // ---- generic ----

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }

    // ---- values addressed by number ----

    public String getString(int id) {
        return str("id_" + id);
    }

    public boolean isEnabled(int id) {
        return sp().getBoolean("id_" + id, false);
    }

    /** The remote setting of this number (as the config update stores it), "" when there is none. */
    public String getConfig(int id) {
        String value = MainConfigManager.getInstance().getString(new ConfigKey(String.valueOf(id)));
        return value == null ? "" : value;
    }

    /** The uuid stored under this number, or the app's uuid when none is stored. */
    public String getUuid(int id) {
        String value = getString(id);
        return TextUtils.isEmpty(value) ? getUuid() : value;
    }

    // ---- device ids ----

    /** A random uuid (32 hex digits) made on first use and kept. */
    public synchronized String getUuid() {
        String uuid = str("uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            putString("uuid", uuid);
        }
        return uuid;
    }

    public String getDeviceId() {
        return DeviceUtils.getDeviceId();
    }

    public String getDeviceId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    public String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** length random letters and digits. */
    public String getRandomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public String getYearMonth() {
        return new java.text.SimpleDateFormat("yyyyMM", java.util.Locale.US).format(new java.util.Date());
    }

    // ---- paths ----

    public String getUserDir() {
        return "user" + File.separator + getUserId();
    }

    public String getTempPath() {
        return KGCommonApplication.getContext().getCacheDir().getAbsolutePath() + File.separator + "temp";
    }

    /** A path under the app's files directory. */
    public String getPath(String relative) {
        return KGCommonApplication.getContext().getFilesDir().getAbsolutePath() + File.separator + relative;
    }

    /** Where the avatar cut from the given image is saved. */
    public String getAvatarFilePath(String imagePath) {
        String name = new File(imagePath == null ? "avatar" : imagePath).getName();
        return getPath("avatar" + File.separator + name);
    }

    // ---- login ----

    /** The login keeps the account in UserEnvironment (nothing writes "user_token" here, so this read it as never logged in). */
    public boolean isLoggedIn() {
        return UserEnvironment.isLogin();
    }

    public void clearPasswordMd5() {
        remove("password_md5");
    }

    // ---- per model records ----

    public int getCloseCount(long modelId) {
        return sp().getInt("close_count_" + modelId, 0);
    }

    public void setCloseCount(long modelId, int count) {
        sp().edit().putInt("close_count_" + modelId, count).apply();
    }

    public void setLastCloseTime(long modelId, long time) {
        sp().edit().putLong("last_close_time_" + modelId, time).apply();
    }

    public int getVirtualModelHideCount(long modelId) {
        return sp().getInt("model_hide_count_" + modelId, 0);
    }

    public void setVirtualModelHideCount(long modelId, int count) {
        sp().edit().putInt("model_hide_count_" + modelId, count).apply();
    }

    public long getVirtualModelHideTime(long modelId) {
        return sp().getLong("model_hide_time_" + modelId, 0L);
    }

    public void setVirtualModelHideTime(long modelId, int time) {
        sp().edit().putLong("model_hide_time_" + modelId, time).apply();
    }

    // ---- named values ----

    public String getDfid() {
        return str("dfid");
    }

    public String getCdfid() {
        return str("cdfid");
    }

    /** The login keeps the account in UserEnvironment: the id and token are read from there. */
    public String getUserId() {
        return String.valueOf(UserEnvironment.getUserId());
    }

    public String getBirthday() {
        return str("birthday");
    }

    public String getProvince() {
        return str("province");
    }

    public String getUserAvatar() {
        return str("avatar_url");
    }

    public String getCachedHeadImg() {
        return str("head_img_url");
    }

    public String getUserName() {
        return str("nickname");
    }

    public String getLastLoginUserId() {
        return str("last_login_user_id");
    }

    public String getUserToken() {
        return UserEnvironment.getToken();
    }

    public String getAdHideMark() {
        return str("ad_hide_mark");
    }

    public void setAdHideMark(String mark) {
        putString("ad_hide_mark", mark);
    }

    public String getLastUserName() {
        return str("last_user_name");
    }

    public String getPasswordMd5() {
        return str("password_md5");
    }

    public String getVipType() {
        return String.valueOf(UserEnvironment.getVipType());
    }

    public int getChallengeOnlineState() {
        return sp().getInt("challenge_online_state", 0);
    }

    public int getLastLoginMode() {
        return sp().getInt("last_login_mode", 0);
    }

    public int getLoginCount() {
        return sp().getInt("login_count", 0);
    }

    public int getLoginType() {
        return sp().getInt("login_type", 0);
    }

    public int getMusicType() {
        return UserEnvironment.getMusicType();
    }

    public int getReportedLocalMusicCount() {
        return sp().getInt("reported_local_music_count", 0);
    }

    public void setReportedLocalMusicCount(int count) {
        sp().edit().putInt("reported_local_music_count", count).apply();
    }

    public int getThirdPartyState() {
        return sp().getInt("third_party_state", 0);
    }

    public int getUserType() {
        return sp().getInt("user_type", 0);
    }

    /** The young-mode password's lifetime in days (negative: for ever), as YoungModeManager.saveUserToken keeps it; nothing wrote "valid_days". */
    public int getYoungModeValidDays() {
        return (int) YoungModePreferences.getInstance().getPwdOverdueRemainTime();
    }

    public int hasScore() {
        return sp().getInt("has_score", 0);
    }

    public int getUserSex() {
        return sp().getInt("gender", 0);
    }

    public int getFollowedSingerCount() {
        return sp().getInt("followed_singer_count", 0);
    }

    public int getUserLevel() {
        return sp().getInt("user_level", 0);
    }

    public long getContactSyncDeadline() {
        return sp().getLong("contact_sync_deadline", 0L);
    }

    public long getFollowListUpdateTime() {
        return sp().getLong("follow_list_update_time", 0L);
    }

    public long getFollowListVersion() {
        return sp().getLong("follow_list_version", 0L);
    }

    public long getFollowSyncTime() {
        return sp().getLong("follow_sync_time", 0L);
    }

    public long getFollowVersion() {
        return sp().getLong("follow_version", 0L);
    }

    public long getFollowsCacheTime() {
        return sp().getLong("follow_timestamp", 0L);
    }

    public long getFriendSyncTime() {
        return sp().getLong("friend_sync_time", 0L);
    }

    public long getFriendTotalCount() {
        return sp().getLong("friend_total_count", 0L);
    }

    /** When the young-mode password was set (saveUserToken); nothing wrote "young_mode_start_time". */
    public long getYoungModeStartTime() {
        return YoungModePreferences.getInstance().getPwdOverdueSetTime();
    }

    public long getYoungModeCheckTime() {
        return sp().getLong("last_check_time", 0L);
    }

    /** The logged-in account's id, kept by the login in UserEnvironment (nothing wrote "login_uid"). */
    public long getLoginUid() {
        return UserEnvironment.getUserId();
    }

    /** The login keeps its auto-login choice in UserEnvironment (nothing wrote "auto_login" here). */
    public boolean isAutoLogin() {
        return UserEnvironment.isAutoLogin();
    }

    public boolean isBlurDisabled() {
        return sp().getBoolean("blur_disabled", false);
    }

    public boolean isFollowCacheEnabled() {
        return sp().getBoolean("follow_cache_enabled", true);
    }

    public boolean isOfflineLogin() {
        return sp().getBoolean("offline_login", false);
    }

    public boolean isPlaybackNotificationDisabled() {
        return sp().getBoolean("playback_notification_disabled", false);
    }

    public boolean isSingerListEnabled() {
        return sp().getBoolean("singer_list_enabled", true);
    }

    /** 仅Wifi下载和播放 is the settings page's OFFLINE_MODE switch (AppConfig); nothing wrote "wifi_only_download". */
    public boolean isWifiOnlyDownload() {
        return AppConfig.getInstance().isOfflineMode();
    }

    public boolean isNoTrafficTipShown() {
        return sp().getBoolean("mobile_traffic_notice_shown", false);
    }

    public void setHeadImgUrl(String value) {
        sp().edit().putString("head_img_url", value).apply();
    }

    /** The newest picture of a singer (a web page tells it), kept per singer. */
    public void saveSingerImage(String image, int singerId) {
        sp().edit().putString("singer_image_" + singerId, image).apply();
    }

    public String getSingerImage(int singerId) {
        return sp().getString("singer_image_" + singerId, null);
    }

    /** A user's "info changed" flag: set when the user's cached info is stale, cleared once refreshed. */
    public void setUserFlag(long userId, boolean flag) {
        sp().edit().putBoolean("user_flag_" + userId, flag).apply();
    }

    public boolean getUserFlag(long userId) {
        return sp().getBoolean("user_flag_" + userId, false);
    }

    public void saveAvatarUrl(String value) {
        sp().edit().putString("avatar_url", value).apply();
    }

    public void setNickname(String value) {
        sp().edit().putString("nickname", value).apply();
    }

    public void setUserGender(int value) {
        sp().edit().putInt("gender", value).apply();
    }

    public void setUserAge(String value) {
        sp().edit().putString("user_age", value).apply();
    }

    public void setLastKtvVisitTime(long value) {
        sp().edit().putLong("last_ktv_visit_time", value).apply();
    }

    public void putCurNum(int value) {
        sp().edit().putInt("cur_num", value).apply();
    }

    /** 是否是回流的游客（进直播间前先提示一次）。 */
    public boolean isBackGuest() {
        return sp().getBoolean("back_guest", false);
    }

    public void setBackGuest(boolean value) {
        sp().edit().putBoolean("back_guest", value).apply();
    }

    public void setBindPhone(String value) {
        sp().edit().putString("bind_phone", value).apply();
    }

    public void setBindStatus(int value) {
        sp().edit().putInt("bind_status", value).apply();
    }

    public void setBindTime(long value) {
        sp().edit().putLong("bind_time", value).apply();
    }

    public void setBindToken(String value) {
        sp().edit().putString("bind_token", value).apply();
    }

    public void setBirthday(String value) {
        sp().edit().putString("birthday", value).apply();
    }

    public void setContactSyncDeadline(long value) {
        sp().edit().putLong("contact_sync_deadline", value).apply();
    }

    public void setCookie(String value) {
        sp().edit().putString("cookie", value).apply();
    }

    public void setCoverFlag(boolean value) {
        sp().edit().putBoolean("cover_flag", value).apply();
    }

    public void setFollowListUpdateTime(long value) {
        sp().edit().putLong("follow_list_update_time", value).apply();
    }

    public void setFollowListVersion(long value) {
        sp().edit().putLong("follow_list_version", value).apply();
    }

    public void setFollowSyncTime(long value) {
        sp().edit().putLong("follow_sync_time", value).apply();
    }

    public void setFollowTimestamp(long value) {
        sp().edit().putLong("follow_timestamp", value).apply();
    }

    public void setFollowVersion(long value) {
        sp().edit().putLong("follow_version", value).apply();
    }

    public void setForePid(int value) {
        sp().edit().putInt("fore_pid", value).apply();
    }

    public void setFriendListTime(long value) {
        sp().edit().putLong("friend_list_time", value).apply();
    }

    public void setFriendSyncTime(long value) {
        sp().edit().putLong("friend_sync_time", value).apply();
    }

    public void setFriendTotalCount(long value) {
        sp().edit().putLong("friend_total_count", value).apply();
    }

    public void setGuideShown(boolean value) {
        sp().edit().putBoolean("guide_shown", value).apply();
    }

    public void setHasContacts(boolean value) {
        sp().edit().putBoolean("has_contacts", value).apply();
    }

    public void setLastCheckTime(long value) {
        sp().edit().putLong("last_check_time", value).apply();
    }

    public void setLastLoginMode(int value) {
        sp().edit().putInt("last_login_mode", value).apply();
    }

    public void setLoginCount(int value) {
        sp().edit().putInt("login_count", value).apply();
    }

    public void setLoginPartnerId(int value) {
        sp().edit().putInt("login_partner_id", value).apply();
    }

    public void setLoginRefreshPending(boolean value) {
        sp().edit().putBoolean("login_refresh_pending", value).apply();
    }

    public void setLoginStatus(int value) {
        sp().edit().putInt("login_status", value).apply();
    }

    public void setLoginSyncPending(boolean value) {
        sp().edit().putBoolean("login_sync_pending", value).apply();
    }

    public void setMiniConfigUpdated(boolean value) {
        sp().edit().putBoolean("mini_config_updated", value).apply();
    }

    /** 移动网络下下载前是否还要确认 (用户选过继续下载后不再确认) */
    public boolean isMobileDownloadConfirmEnabled() {
        return sp().getBoolean("mobile_download_confirm", true);
    }

    public void setMobileDownloadConfirmEnabled(boolean value) {
        sp().edit().putBoolean("mobile_download_confirm", value).apply();
    }

    public void setMobileDownloadTipEnabled(boolean value) {
        sp().edit().putBoolean("mobile_download_tip", value).apply();
    }

    public void setMobileTrafficNoticeShown(boolean value) {
        sp().edit().putBoolean("mobile_traffic_notice_shown", value).apply();
    }

    public void setNeedConfirm(boolean value) {
        sp().edit().putBoolean("need_confirm", value).apply();
    }

    public void setProvince(String value) {
        sp().edit().putString("province", value).apply();
    }

    public void setShowFlowTips(boolean value) {
        sp().edit().putBoolean("show_flow_tips", value).apply();
    }

    public void setStatusBarLyricTipShown(boolean value) {
        sp().edit().putBoolean("status_bar_lyric_tip_shown", value).apply();
    }

    public void setSupportFlag(boolean value) {
        sp().edit().putBoolean("support_flag", value).apply();
    }

    public void setSupportPid(int value) {
        sp().edit().putInt("support_pid", value).apply();
    }

    /** support进程上次记下的pid，没有时0 */
    public int getSupportPid() {
        return sp().getInt("support_pid", 0);
    }

    public void setTrafficConfirmRequired(boolean value) {
        sp().edit().putBoolean("traffic_confirm_required", value).apply();
    }

    /** 用着移动网络上传作品前是否先确认；用户选过"继续上传"后为 false */
    public boolean isUploadConfirm() {
        return sp().getBoolean("upload_confirm", true);
    }

    public void setUploadConfirm(boolean value) {
        sp().edit().putBoolean("upload_confirm", value).apply();
    }

    public void setUserId(String value) {
        UserEnvironment.setUserId(Long.parseLong(value));
    }

    public void setUserLevel(int value) {
        sp().edit().putInt("user_level", value).apply();
    }

    public void setVersionCode(int value) {
        sp().edit().putInt("version_code", value).apply();
    }

    public void setVipType(int value) {
        UserEnvironment.setVipType(value);
    }

    public void setWifiOnlyUpload(boolean value) {
        sp().edit().putBoolean("wifi_only_upload", value).apply();
    }

    /** Recordings upload only over Wi-Fi until the user allows mobile data (setWifiOnlyUpload(false)). */
    public boolean isWifiOnlyUpload() {
        return sp().getBoolean("wifi_only_upload", true);
    }

    public void setYoungModeInfo(String value) {
        sp().edit().putString("young_mode_info", value).apply();
    }

    public void setYoungModePassword(String value) {
        sp().edit().putString("young_mode_password", value).apply();
    }

    /** The young-mode password kept on this device before it was held in the cloud. */
    public String getYoungModePassword() {
        return sp().getString("young_mode_password", "");
    }

    /** 登录应答给的服务 key，请求其他服务时使用 */
    public void setServiceKey(String serviceKey) {
        putString("service_key", serviceKey);
    }

    public void setServiceKeyV2(String serviceKey) {
        putString("service_key_v2", serviceKey);
    }
}
