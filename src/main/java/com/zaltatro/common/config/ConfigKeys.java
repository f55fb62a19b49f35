package com.zaltatro.common.config;

/**
 * ConfigKey constants of the common part. Interface fields are public, static and final: each key
 * is built once, and a key is told apart only by its string. Module key sets (KtvConfigKeys,
 * KtvUrlConfigKeys) extend or implement this interface.
 */
public interface ConfigKeys {

    ConfigKey ACCOUNT_DATA_KEY = new ConfigKey("common.account_data_key");
    ConfigKey CONFIG_UPDATE_URL = new ConfigKey("common.config_update_url");
    ConfigKey CONFIG_LIMIT = new ConfigKey("common.config_limit");
    ConfigKey COPYRIGHT_GUIDELINES_URL = new ConfigKey("common.copyright_guidelines_url");
    ConfigKey DOWNLOAD_HISTORY = new ConfigKey("common.download_history");
    ConfigKey HOT_RECORD_SONG = new ConfigKey("common.hot_record_song");
    ConfigKey HQ = new ConfigKey("common.hq");
    ConfigKey INIT_LICENSE = new ConfigKey("common.init_license");
    ConfigKey KTV_APP_ID = new ConfigKey("common.ktv_app_id");
    ConfigKey KTV_CONTACTS_LATEST_OPUS_URL = new ConfigKey("common.ktv_contacts_latest_opus_url");
    ConfigKey MAP_LOCATION_URL = new ConfigKey("common.map_location_url");
    ConfigKey OLD_UNICOM_TRY_THREE_DAYS = new ConfigKey("common.old_unicom_try_three_days");
    ConfigKey PERMISSION_RATIONALE_SWITCH = new ConfigKey("common.permission_rationale_switch");
    ConfigKey PLAY_2G_QUALITY_NORMAL = new ConfigKey("common.play_2g_quality_normal");
    ConfigKey PLAY_2G_QUALITY_VIP = new ConfigKey("common.play_2g_quality_vip");
    ConfigKey PLAY_WIFI_QUALITY_NORMAL = new ConfigKey("common.play_wifi_quality_normal");
    ConfigKey PLAY_WIFI_QUALITY_VIP = new ConfigKey("common.play_wifi_quality_vip");
    ConfigKey PRIVACY_POLICY_URL = new ConfigKey("common.privacy_policy_url");
    ConfigKey QUICK_REPLY_URL = new ConfigKey("common.quick_reply_url");
    ConfigKey RECORD_THEME = new ConfigKey("common.record_theme");
    ConfigKey SCAN_BASE_URL = new ConfigKey("common.scan_base_url");
    ConfigKey SLIDE_MENU_FIXED_LAYOUT = new ConfigKey("common.slide_menu_fixed_layout");
    ConfigKey SPECIAL_DEVICE_SWITCH = new ConfigKey("common.special_device_switch");
    ConfigKey SSA_VERIFY_WEB_URL = new ConfigKey("common.ssa_verify_web_url");
    ConfigKey TOPIC_LIST = new ConfigKey("common.topic_list");
    ConfigKey UNICOM_TRY_THREE_DAYS = new ConfigKey("common.unicom_try_three_days");
    ConfigKey URL_CHANNEL_KEY = new ConfigKey("common.url_channel_key");
    ConfigKey URL_CHECK_SMS_CODE = new ConfigKey("common.url_check_sms_code");
    ConfigKey URL_LOGIN_BY_MOBILE = new ConfigKey("common.url_login_by_mobile");
    ConfigKey URL_LOGIN_BY_OPENPLAT = new ConfigKey("common.url_login_by_openplat");
    ConfigKey URL_LOGIN_BY_PWD = new ConfigKey("common.url_login_by_pwd");
    ConfigKey URL_LOGIN_BY_TOKEN = new ConfigKey("common.url_login_by_token");
    ConfigKey URL_LOGIN_BY_VERIFYCODE = new ConfigKey("common.url_login_by_verifycode");
    ConfigKey URL_MULTI_ACCOUNT_CHECK = new ConfigKey("common.url_multi_account_check");
    ConfigKey URL_MUSIC_PACKAGE_STATE = new ConfigKey("common.url_music_package_state");
    ConfigKey URL_QUICK_LOGIN = new ConfigKey("common.url_quick_login");
    ConfigKey URL_SEND_SMS_CODE = new ConfigKey("common.url_send_sms_code");
    ConfigKey URL_USER_PRIVATE_INFO = new ConfigKey("common.url_user_private_info");
    ConfigKey USER_AGREEMENT_URL = new ConfigKey("common.user_agreement_url");
    ConfigKey USER_ENCRYPT_KEY = new ConfigKey("common.user_encrypt_key");
    ConfigKey USER_INFO_ENCRYPT_KEY = new ConfigKey("common.user_info_encrypt_key");
    ConfigKey USER_INFO_PRIVACY_URL = new ConfigKey("common.user_info_privacy_url");
    ConfigKey USER_PUBLIC_KEY = new ConfigKey("common.user_public_key");
    ConfigKey WEB_APP_ID = new ConfigKey("common.web_app_id");
    ConfigKey WEB_TOKEN_ENCRYPT_KEY = new ConfigKey("common.web_token_encrypt_key");
    ConfigKey accountEncryptKey = new ConfigKey("common.account_encrypt_key");
    ConfigKey appId = new ConfigKey("common.app_id");
    ConfigKey appIdConfig = new ConfigKey("common.app_id_config");
    ConfigKey appIdKey = new ConfigKey("common.app_id_key");
    ConfigKey appKeyKey = new ConfigKey("common.app_key_key");
    ConfigKey appid = new ConfigKey("common.appid");
    ConfigKey arrivalReportUrl = new ConfigKey("common.arrival_report_url");
    ConfigKey headPicUrlPrefix = new ConfigKey("common.head_pic_url_prefix");
    ConfigKey ktvOverseasDownloadSwitch = new ConfigKey("common.ktv_overseas_download_switch");
    ConfigKey msgAppId = new ConfigKey("common.msg_app_id");
    ConfigKey msgAppSecret = new ConfigKey("common.msg_app_secret");
    ConfigKey msgSettingGetUrl = new ConfigKey("common.msg_setting_get_url");
    ConfigKey msgSettingPostUrl = new ConfigKey("common.msg_setting_post_url");
    ConfigKey officialFetchUrl = new ConfigKey("common.official_fetch_url");
    ConfigKey offlineStatisticsDisabled = new ConfigKey("common.offline_statistics_disabled");
    ConfigKey pluginOriginalApkUrl = new ConfigKey("common.plugin_original_apk_url");
    ConfigKey pushPollUrl = new ConfigKey("common.push_poll_url");
    ConfigKey pushPullInterval = new ConfigKey("common.push_pull_interval");
    ConfigKey recommendListUrl = new ConfigKey("common.recommend_list_url");
    /** 扫描配置里其他播放器的歌曲文件夹：JSON 对象，文件夹路径 -> 应用名 */
    ConfigKey scanCompetitorPaths = new ConfigKey("common.scan_competitor_paths");
    ConfigKey smallPicUrlPrefix = new ConfigKey("common.small_pic_url_prefix");
    ConfigKey songReportCompressSwitch = new ConfigKey("common.song_report_compress_switch");
    ConfigKey thirdInfoPublicKey = new ConfigKey("common.third_info_public_key");
    ConfigKey updateDialogInterval = new ConfigKey("common.update_dialog_interval");
    ConfigKey userInfoKey = new ConfigKey("common.user_info_key");
    ConfigKey youngModeEncryptKey = new ConfigKey("common.young_mode_encrypt_key");

    /** Keys of the small config file read by {@link MiniConfigManager}. */
    interface ConfigKeyList {
        ConfigKey SHOW_CHANG_TAB = new ConfigKey("mini.show_chang_tab");
        ConfigKey SHOW_KAN_TAB = new ConfigKey("mini.show_kan_tab");
        ConfigKey SPLASH_CONFIG = new ConfigKey("mini.splash_config");
        ConfigKey easytraceMaxCount = new ConfigKey("mini.easytrace_max_count");
        ConfigKey easytracePickPercent = new ConfigKey("mini.easytrace_pick_percent");
    }
}
