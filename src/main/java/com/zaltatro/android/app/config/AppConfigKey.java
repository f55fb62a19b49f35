package com.zaltatro.android.app.config;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;

/**
 * ConfigKey constants of the app part (switches, urls and limits that the server config sends).
 * Each key is told apart only by its string.
 */
public interface AppConfigKey extends ConfigKeys {

    ConfigKey APP_DOWNLOAD_URL = new ConfigKey("listen.app_download_url");
    ConfigKey APP_ID = new ConfigKey("listen.app_id");
    ConfigKey APP_KEY = new ConfigKey("listen.app_key");
    ConfigKey APP_SECRET = new ConfigKey("listen.app_secret");
    ConfigKey BUFFER_TIME_EX = new ConfigKey("listen.buffer_time_ex");
    ConfigKey CJ = new ConfigKey("listen.cj");
    ConfigKey DAY_USE = new ConfigKey("listen.day_use");
    ConfigKey DEEP_ACTIVE = new ConfigKey("listen.deep_active");
    ConfigKey FALLBACK_SWITCH_PARAM = new ConfigKey("listen.fallback_switch_param");
    ConfigKey FEEDBACK_REPORT_URL = new ConfigKey("listen.feedback_report_url");
    ConfigKey FEEDBACK_RULE_URL = new ConfigKey("listen.feedback_rule_url");
    ConfigKey FEE_SWITCH = new ConfigKey("listen.fee_switch");
    ConfigKey GATHER_STATISTICS_URL = new ConfigKey("listen.gather_statistics_url");
    ConfigKey GOOGLE_PLAY_COMMENT_SWITCH = new ConfigKey("listen.google_play_comment_switch");
    ConfigKey INSERT_STATUS = new ConfigKey("listen.insert_status");
    ConfigKey INSTALL_STATISTICS_URL = new ConfigKey("listen.install_statistics_url");
    ConfigKey INTEREST_TAGS = new ConfigKey("listen.interest_tags");
    ConfigKey LATEST_VERSION_CODE = new ConfigKey("listen.latest_version_code");
    ConfigKey LISTEN_SWITCH_PARAM_COMMON = new ConfigKey("listen.listen_switch_param_common");
    ConfigKey LISTEN_SWITCH_PARAM_COMMON_QUERY = new ConfigKey("listen.listen_switch_param_common_query");
    ConfigKey MINI_PROGRAM_SHARE_TICKET = new ConfigKey("listen.mini_program_share_ticket");
    ConfigKey MP = new ConfigKey("listen.mp");
    ConfigKey MULTIPLATFORM_SWITCH = new ConfigKey("listen.multiplatform_switch");
    ConfigKey NET_SONG_STATISTICS_URL = new ConfigKey("listen.net_song_statistics_url");
    ConfigKey NEW_STATISTICS_URL = new ConfigKey("listen.new_statistics_url");
    ConfigKey PRIMARY_SWITCH = new ConfigKey("listen.primary_switch");
    ConfigKey PRIVACY_SWITCH_KEY = new ConfigKey("listen.privacy_switch_key");
    ConfigKey REWARD_CONFIG_URL = new ConfigKey("listen.reward_config_url");
    ConfigKey SECONDARY_SWITCH = new ConfigKey("listen.secondary_switch");
    ConfigKey SHARED_SWITCH_PARAM = new ConfigKey("listen.shared_switch_param");
    ConfigKey SIGN_SECRET_A = new ConfigKey("listen.sign_secret_a");
    ConfigKey SIGN_SECRET_B = new ConfigKey("listen.sign_secret_b");
    ConfigKey SPLASH_EXPIRE_TIME = new ConfigKey("listen.splash_expire_time");
    ConfigKey SPLASH_REQUEST_TIMEOUT = new ConfigKey("listen.splash_request_timeout");
    ConfigKey SPLASH_TTL = new ConfigKey("listen.splash_ttl");
    ConfigKey STATISTICS_URL = new ConfigKey("listen.statistics_url");
    ConfigKey SV_ENTRY_SAMPLE = new ConfigKey("listen.sv_entry_sample");
    ConfigKey UPLOAD_UNIDENTIFIED_RECORDING = new ConfigKey("listen.upload_unidentified_recording");
    ConfigKey WEB_TOKEN_ENCRYPT_ENABLED = new ConfigKey("listen.web_token_encrypt_enabled");
    ConfigKey WEB_URL_WHITELIST = new ConfigKey("listen.web_url_whitelist");
    ConfigKey YOUNG_MODE_APPEAL = new ConfigKey("listen.young_mode_appeal");
    ConfigKey allowX86Update = new ConfigKey("listen.allow_x86_update");
    ConfigKey appListUrl = new ConfigKey("listen.app_list_url");
    ConfigKey batteryFullInterest = new ConfigKey("listen.battery_full_interest");
    ConfigKey batteryFullPercent = new ConfigKey("listen.battery_full_percent");
    ConfigKey batteryInterest = new ConfigKey("listen.battery_interest");
    ConfigKey batteryMaxPercent = new ConfigKey("listen.battery_max_percent");
    ConfigKey downloadWaitWifiSwitch = new ConfigKey("listen.download_wait_wifi_switch");
    ConfigKey editTeenagerStatusUrl = new ConfigKey("listen.edit_teenager_status_url");
    ConfigKey encryptAllSwitchV1 = new ConfigKey("listen.encrypt_all_switch_v1");
    ConfigKey encryptAllSwitchV2 = new ConfigKey("listen.encrypt_all_switch_v2");
    ConfigKey encryptAllSwitchV3 = new ConfigKey("listen.encrypt_all_switch_v3");
    ConfigKey encryptEnabledConfig = new ConfigKey("listen.encrypt_enabled_config");
    ConfigKey encryptPathListV1 = new ConfigKey("listen.encrypt_path_list_v1");
    ConfigKey encryptPathListV2 = new ConfigKey("listen.encrypt_path_list_v2");
    ConfigKey encryptPathListV3 = new ConfigKey("listen.encrypt_path_list_v3");
    ConfigKey getTeenagerStatusUrl = new ConfigKey("listen.get_teenager_status_url");
    ConfigKey h5EncryptOpenConfig = new ConfigKey("listen.h5_encrypt_open_config");
    ConfigKey idKeysConfig = new ConfigKey("listen.id_keys_config");
    ConfigKey ktvEncryptOpenConfig = new ConfigKey("listen.ktv_encrypt_open_config");
    ConfigKey latestVersionCode = new ConfigKey("listen.latest_version_code");
    ConfigKey liveEncryptSwitchConfig = new ConfigKey("listen.live_encrypt_switch_config");
    ConfigKey personFmEnabled = new ConfigKey("listen.person_fm_enabled");
    ConfigKey plainPathListV1 = new ConfigKey("listen.plain_path_list_v1");
    ConfigKey plainPathListV2 = new ConfigKey("listen.plain_path_list_v2");
    ConfigKey plainPathListV3 = new ConfigKey("listen.plain_path_list_v3");
    ConfigKey realTimeSplashUrlKey = new ConfigKey("listen.real_time_splash_url_key");
    ConfigKey segueGetSongLeadUrl = new ConfigKey("listen.segue_get_song_lead_url");
    ConfigKey splashSwitcherEnabled = new ConfigKey("listen.splash_switcher_enabled");
    ConfigKey statisticsUrlKey = new ConfigKey("listen.statistics_url_key");
    ConfigKey teenagerModeAppealUrl = new ConfigKey("listen.teenager_mode_appeal_url");
    ConfigKey teenagerModeDailyLimit = new ConfigKey("listen.teenager_mode_daily_limit");
    ConfigKey unRecommendUrl = new ConfigKey("listen.un_recommend_url");
    ConfigKey yV = new ConfigKey("listen.y_v");
}
