package com.zaltatro.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * The user's app settings (switches, paths, labels), kept in the SharedPreferences file
 * "app_config". A setter and the getters of the same setting share one key (a setX / isX / isXOn /
 * isXEnabled family is one setting). Unset switches read false, except those that are on until
 * the user turns them off (push, notifications, recommendations, sounds and the like); unset
 * strings read "".
 */
public class AppConfig {

    private static volatile AppConfig sInstance;

    public static AppConfig getInstance() {
        if (sInstance == null) {
            synchronized (AppConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppConfig();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences sp() {
        return KGCommonApplication.getContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /** Per-axis change in acceleration (m/s²) that counts as a shake for shake-to-skip. */
    public int getShakeSensitivity() {
        return sp().getInt("shake_sensitivity", 15);
    }

    /** The privacy page's personal recommendation switch (nothing wrote "recommend", so turning it off changed no tab). */
    public boolean isRecommendEnabled() {
        return isPersonalRecommendEnabled();
    }

    /** The settings pages' list preferences (DOWNLOAD_TYPE_KEY, NETPLAY_TYPE_KEY) keep these in the default preferences. */
    private SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(KGCommonApplication.getContext());
    }

    public String getDownloadType() {
        return settings().getString("DOWNLOAD_TYPE_KEY", "");
    }

    public String getNetPlayType() {
        return settings().getString("NETPLAY_TYPE_KEY", "");
    }

    /** The privacy page's targeted-ad switch, sent with the splash ad requests (nothing wrote "precise"). */
    public boolean isPreciseEnabled() {
        return isTargetedAdEnabled();
    }

    public boolean isPushEnabled() {
        return sp().getBoolean("push", true);
    }

    public void setAutoPushMatchMsg(boolean value) {
        sp().edit().putBoolean("auto_push_match_msg", value).apply();
    }

    /** 按用户存的一段资料（如聊天资料检查的应答） */
    public void putUserData(long userId, String value) {
        sp().edit().putString("user_data_" + userId, value).apply();
    }

    public void setNetPlayType(String value) {
        settings().edit().putString("NETPLAY_TYPE_KEY", value).apply();
    }

    public String getBootSoundName() {
        return sp().getString("boot_sound_name", "");
    }

    public String getDownloadPath() {
        return sp().getString("download_path", "");
    }

    public String getDownloadedFolder() {
        return sp().getString("downloaded_folder", "");
    }

    public String getFeedbackContact() {
        return sp().getString("feedback_contact", "");
    }

    public String getFirstTabTitle() {
        return sp().getString("first_tab_title", "");
    }

    /** The last login's way ("PHONE_PWD", "PLATFORM_QQ"...), which the login stores with setLastLoginWay; nothing wrote "last_login_mode". */
    public String getLastLoginMode() {
        return getLastLoginWay();
    }

    public String getLastLoginWay() {
        return sp().getString("last_login_way", "");
    }

    public String getRecommendTabConfig() {
        return sp().getString("recommend_tab_config", "");
    }

    public String getRecommendTabLabel() {
        return sp().getString("recommend_tab_label", "");
    }

    public String getRecommendText() {
        return sp().getString("recommend_text", "");
    }

    public String getSearchRecommendTitle() {
        return sp().getString("search_recommend_title", "");
    }

    public String getSelectedLabel() {
        return sp().getString("selected_label", "");
    }

    public String getStoragePath() {
        return sp().getString("storage_path", "");
    }

    public String getSwingAccuracy() {
        return sp().getString("swing_accuracy", "");
    }

    public String getThirdPlatform() {
        return sp().getString("third_platform", "");
    }

    public boolean isAllowHeadset() {
        return sp().getBoolean("allow_headset", true);
    }

    /** 用户关掉了耳机音效（插耳机时不再自动打开） */
    public boolean isWyfEffectClosed() {
        return sp().getBoolean("wyf_effect_closed", false);
    }

    public boolean isAllowMiniGame() {
        return sp().getBoolean("allow_mini_game", true);
    }

    public boolean isAutoDownloadAvatar() {
        return sp().getBoolean("auto_download_avatar", true);
    }

    public boolean isAutoDownloadEnabled() {
        return sp().getBoolean("auto_download", false);
    }

    public boolean isAutoHelloEnabled() {
        return sp().getBoolean("auto_hello", false);
    }

    /** 启动问候（你好）记下的时长，设置页显示在它的开关下 */
    public long getAutoHelloTime() {
        return sp().getLong("auto_hello_time", 0);
    }

    public boolean isAutoPushMatchMsg() {
        return sp().getBoolean("auto_push_match_msg", false);
    }

    public boolean isAutoRotateIcon() {
        return sp().getBoolean("auto_rotate_icon", false);
    }

    public boolean isAutoTingVideoAd() {
        return sp().getBoolean("auto_ting_video_ad", false);
    }

    public boolean isCarLyricEnabled() {
        return sp().getBoolean("car_lyric", false);
    }

    public boolean isContinuePlayWhenInterrupt() {
        return sp().getBoolean("continue_play_when_interrupt", true);
    }

    public boolean isDeskLyricShown() {
        return sp().getBoolean("desk_lyric_shown", false);
    }

    public boolean isDesktopLyricOn() {
        return sp().getBoolean("desktop_lyric", false);
    }

    public boolean isDesktopLyricLocked() {
        return sp().getBoolean("desktop_lyric_locked", false);
    }

    public boolean isDlnaEnabled() {
        return sp().getBoolean("dlna", false);
    }

    public boolean isFxFollowEnabled() {
        return sp().getBoolean("fx_follow", false);
    }

    /** 清除歌曲缓存时留下的文件名（空为全部清除） */
    public String getCacheClearOption() {
        return sp().getString("cache_clear_option", "");
    }

    public boolean isGuideShown() {
        return sp().getBoolean("guide_shown", false);
    }

    public boolean isHuaweiPushEnabled() {
        return sp().getBoolean("huawei_push", true);
    }

    public boolean isKeyEnablePersonFm() {
        return sp().getBoolean("key_enable_person_fm", false);
    }

    /** 边听边存: the settings page's auto-download switch (setAutoDownload); nothing wrote "listen_save". */
    public boolean isListenSaveEnabled() {
        return isAutoDownloadEnabled();
    }

    /** The lock-screen lyric switch (setLockscreenLyric); nothing wrote "lock_screen_lyric". */
    public boolean isLockScreenLyricOn() {
        return isLockscreenLyricEnabled();
    }

    public boolean isLockscreenLyricEnabled() {
        return sp().getBoolean("lockscreen_lyric", false);
    }

    public boolean isMobileTrafficNotice() {
        return sp().getBoolean("mobile_traffic_notice", true);
    }

    public boolean isNotificationEnabled() {
        return sp().getBoolean("notification", true);
    }

    public boolean isOfflineMode() {
        return sp().getBoolean(AppNetworkSettings.KEY_OFFLINE_MODE, false);
    }

    /** 仅Wifi下载和播放: the settings page's OFFLINE_MODE switch; nothing wrote "only_wifi". */
    public boolean isOnlyWifi() {
        return isOfflineMode();
    }

    public boolean isPersonalRecommendEnabled() {
        return sp().getBoolean("personal_recommend", true);
    }

    public boolean isRecommendTextEnabled() {
        return sp().getBoolean("recommend_text", true);
    }

    public boolean isRedTipsEnabled() {
        return sp().getBoolean("red_tips", true);
    }

    public boolean isShareClickTraceOn() {
        return sp().getBoolean("share_click_trace", false);
    }

    public boolean isShareEntryTraceOn() {
        return sp().getBoolean("share_entry_trace", false);
    }

    public boolean isSharePanelTraceOn() {
        return sp().getBoolean("share_panel_trace", false);
    }

    public boolean isSoundEnabled() {
        return sp().getBoolean("sound", true);
    }

    public boolean isSpecialEnabled() {
        return sp().getBoolean("special", false);
    }

    public boolean isSplashSwitcher() {
        return sp().getBoolean("splash_switcher", false);
    }

    public boolean isStPersonalRecKtv() {
        return sp().getBoolean("st_personal_rec_ktv", false);
    }

    public boolean isStatusBarLyricOn() {
        return sp().getBoolean("status_bar_lyric", false);
    }

    public boolean isStrangeEnabled() {
        return sp().getBoolean("strange", false);
    }

    public boolean isTargetedAdEnabled() {
        return sp().getBoolean("targeted_ad", true);
    }

    public boolean isUseKgNotification() {
        return sp().getBoolean("use_kg_notification", true);
    }

    public boolean isVibrationEnabled() {
        return sp().getBoolean("vibration", true);
    }

    /** The KTV settings page's OFFLINE_MODE switch (仅Wifi); nothing wrote "wifi_only_mode". */
    public boolean isWifiOnlyMode() {
        return isOfflineMode();
    }

    public void setAllowHeadset(boolean value) {
        sp().edit().putBoolean("allow_headset", value).apply();
    }

    public void setAllowMiniGame(boolean value) {
        sp().edit().putBoolean("allow_mini_game", value).apply();
    }

    public void setAutoDownload(boolean value) {
        sp().edit().putBoolean("auto_download", value).apply();
    }

    /** The way of the last login (PLATFORM_QQ, PLATFORM_PHONE ...), marked on the login page. */
    public void setThirdPlatform(String value) {
        sp().edit().putString("third_platform", value).apply();
    }

    public void setAutoDownloadAvatar(boolean value) {
        sp().edit().putBoolean("auto_download_avatar", value).apply();
    }

    public void setAutoHello(boolean value) {
        sp().edit().putBoolean("auto_hello", value).apply();
    }

    public void setAutoRotateIcon(boolean value) {
        sp().edit().putBoolean("auto_rotate_icon", value).apply();
    }

    public void setAutoTingVideoAd(boolean value) {
        sp().edit().putBoolean("auto_ting_video_ad", value).apply();
    }

    public void setCarLyricEnabled(boolean value) {
        sp().edit().putBoolean("car_lyric", value).apply();
    }

    public void setConfigMd5Kept(boolean value) {
        sp().edit().putBoolean("config_md5_kept", value).apply();
    }

    public void setContinuePlayWhenInterrupt(boolean value) {
        sp().edit().putBoolean("continue_play_when_interrupt", value).apply();
    }

    public void setSplashSwitcher(boolean value) {
        sp().edit().putBoolean("splash_switcher", value).apply();
    }

    public void setDesktopLyricOn(boolean value) {
        sp().edit().putBoolean("desktop_lyric", value).apply();
    }

    public void setDesktopLyricLocked(boolean value) {
        sp().edit().putBoolean("desktop_lyric_locked", value).apply();
    }

    public void setDownloadDir(String value) {
        sp().edit().putString("download_path", value).apply();
    }

    public void setDlnaEnabled(boolean value) {
        sp().edit().putBoolean("dlna", value).apply();
    }

    public void setDownloadedFolder(String value) {
        sp().edit().putString("downloaded_folder", value).apply();
    }

    public void setFeedbackContact(String value) {
        sp().edit().putString("feedback_contact", value).apply();
    }

    public void setFxFollowEnabled(boolean value) {
        sp().edit().putBoolean("fx_follow", value).apply();
    }

    public void setKeyEnablePersonFm(boolean value) {
        sp().edit().putBoolean("key_enable_person_fm", value).apply();
    }

    public void setKuqunChatRemindType(String value) {
        sp().edit().putString("kuqun_chat_remind_type", value).apply();
    }

    public void setLastLoginWay(String value) {
        sp().edit().putString("last_login_way", value).apply();
    }

    public void setLockscreenLyric(boolean value) {
        sp().edit().putBoolean("lockscreen_lyric", value).apply();
    }

    public void setLoginPlatform(String value) {
        sp().edit().putString("login_platform", value).apply();
    }

    public void setMobileTrafficNotice(boolean value) {
        sp().edit().putBoolean("mobile_traffic_notice", value).apply();
    }

    public void setNotificationEnabled(boolean value) {
        sp().edit().putBoolean("notification", value).apply();
    }

    public void setOfflineMode(boolean value) {
        sp().edit().putBoolean(AppNetworkSettings.KEY_OFFLINE_MODE, value).apply();
    }

    public void setPersonalRecommendEnabled(boolean value) {
        sp().edit().putBoolean("personal_recommend", value).apply();
    }

    public void setRedTipsEnabled(boolean value) {
        sp().edit().putBoolean("red_tips", value).apply();
    }

    public void setSoundEnabled(boolean value) {
        sp().edit().putBoolean("sound", value).apply();
    }

    public void setSpecialEnabled(boolean value) {
        sp().edit().putBoolean("special", value).apply();
    }

    public void setStPersonalRecKtv(boolean value) {
        sp().edit().putBoolean("st_personal_rec_ktv", value).apply();
    }

    public void setStatusBarLyric(boolean value) {
        sp().edit().putBoolean("status_bar_lyric", value).apply();
    }

    public void setStrangeEnabled(boolean value) {
        sp().edit().putBoolean("strange", value).apply();
    }

    public void setSwingAccuracy(String value) {
        sp().edit().putString("swing_accuracy", value).apply();
    }

    public void setTargetedAdEnabled(boolean value) {
        sp().edit().putBoolean("targeted_ad", value).apply();
    }

    public void setTrafficRemindEnabled(boolean value) {
        sp().edit().putBoolean("traffic_remind", value).apply();
    }

    public void setUseKgNotification(boolean value) {
        sp().edit().putBoolean("use_kg_notification", value).apply();
    }

    public void setVibrationEnabled(boolean value) {
        sp().edit().putBoolean("vibration", value).apply();
    }

    public void setVipFlag(String value) {
        sp().edit().putString("vip_flag", value).apply();
    }

    public void setWhisperSetting(String value) {
        sp().edit().putString("whisper_setting", value).apply();
    }

    /** Permission explanations sent by the server, as JSON text ("" until received). */
    public String getDesktopLyricPermissionConfig() {
        return sp().getString("desktop_lyric_permission_config", "");
    }

    public String getRecordPermissionConfig() {
        return sp().getString("record_permission_config", "");
    }

    public String getShortcutPermissionConfig() {
        return sp().getString("shortcut_permission_config", "");
    }
}
