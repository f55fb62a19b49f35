/*
 * Builds request URLs for a given ConfigKey in two ways. The getters from getBaseUrl to
 * getApiUrlSecondary read the value from ServerUrls only and join it after a KtvConfig field,
 * returning "" when that value is empty. resolveUrl and every getter that delegates to it read
 * from MainConfigManager first and fall back to ServerUrls. They pass absolute http(s) values
 * through unchanged and join other values onto KtvConfig.baseUrl. The class keeps no state of its
 * own, so each call reads the current configuration afresh.
 */
package com.zaltatro.ktv.android.common.constant;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

public class ConfigUrls {

    /**
     * 是否线上(0:线上)
     */
    public static boolean isOnlineEnv() {
        // Only the value 0 counts as online; any other environment value makes this return false.
        return KtvConfig.environment == 0;
    }

    public static String getConfigValue(ConfigKey pairKey) {
        // Reads from ServerUrls alone, with no MainConfigManager override, so it can return an
        // empty string or null, which callers must handle.
        return ServerUrls.getUrl(pairKey);
    }

    public static String getConfigValueOrDefault(ConfigKey pairKey) {
        // A non-empty value from MainConfigManager wins. Both null and "" fall through to the
        // ServerUrls value, which is returned as it is and may itself be empty or null.
        String value = MainConfigManager.getInstance().getString(pairKey);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return getConfigValue(pairKey);
    }

    public static String getLogUrl(ConfigKey pairKey) {
        // Whichever environment isOnlineEnv reports, the result is the fixed log host joined with
        // the ServerUrls value. An empty or null value gives "" instead.
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            if (isOnlineEnv()) {
                return ImageUrlUtils.joinUrl("http://log.web.example", host);
            } else {
                return ImageUrlUtils.joinUrl("http://log.web.example", host);
            }
        } else {
            return "";
        }
    }

    public static String getBaseUrl(ConfigKey pairKey) {
        // Each getter from here through getApiUrlSecondary follows this pattern. The ServerUrls
        // value goes to ImageUrlUtils.joinUrl as the second argument, after a KtvConfig field, and
        // an empty or null value short-circuits to "". Unlike resolveUrl, these getters never
        // consult MainConfigManager.
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            // The KtvConfig field is read at call time, so a later change to it affects the next
            // URL built.
            return ImageUrlUtils.joinUrl(KtvConfig.rechargeWithdrawQuota, host);
        }
        return "";
    }

    public static String getSinglematchActivityInfoUrl(ConfigKey pairKey) {
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            return ImageUrlUtils.joinUrl(KtvConfig.singlematchActivityInfo, host);
        }
        return "";
    }

    public static String getSinglematchActivityInfoOrghomeUrl(ConfigKey pairKey) {
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            return ImageUrlUtils.joinUrl(KtvConfig.singlematchActivityInfoOrghome, host);
        }
        return "";
    }

    public static String getSinglematchOrganizationZipByActUrl(ConfigKey pairKey) {
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            return ImageUrlUtils.joinUrl(KtvConfig.singlematchOrganizationZipByAct, host);
        }
        return "";
    }

    public static String getRechargeWithdrawTaskListUrl(ConfigKey pairKey) {
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            return ImageUrlUtils.joinUrl(KtvConfig.rechargeWithdrawTaskList, host);
        }
        return "";
    }

    public static String getCommonUrl(ConfigKey pairKey) {
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            return ImageUrlUtils.joinUrl(KtvConfig.commonUrlBase, host);
        }
        return "";
    }

    public static String getHomepagePopupAdvertUrl(ConfigKey pairKey) {
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            return ImageUrlUtils.joinUrl(KtvConfig.homepagePopupAdvert, host);
        }
        return "";
    }

    public static String getRechargeWithdrawTaskRecordListUrl(ConfigKey pairKey) {
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            return ImageUrlUtils.joinUrl(KtvConfig.rechargeWithdrawTaskRecordList, host);
        }
        return "";
    }

    public static String getRechargeWithdrawReportTaskUrl(ConfigKey pairKey) {
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            return ImageUrlUtils.joinUrl(KtvConfig.rechargeWithdrawReportTask, host);
        }
        return "";
    }

    public static String getCompetitionPostListPlayerJudgePrivilegeUrl(ConfigKey pairKey) {
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            return ImageUrlUtils.joinUrl(KtvConfig.competitonPostListPlayerJudgePrivilege, host);
        }
        return "";
    }

    public static String getOpusCommentListUrl(ConfigKey pairKey) {
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            // Joins KtvConfig.opusCommentListV03, so only that field decides which comment-list
            // endpoint is used; the key only supplies the second joinUrl argument.
            return ImageUrlUtils.joinUrl(KtvConfig.opusCommentListV03, host);
        }
        return "";
    }

    public static String getOpusCommentPraiseUrl(ConfigKey pairKey) {
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            return ImageUrlUtils.joinUrl(KtvConfig.opusCommentPraiseAddPraise, host);
        }
        return "";
    }

    public static String getAccompanySearchUrl(ConfigKey pairKey) {
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            return ImageUrlUtils.joinUrl(KtvConfig.accompanyAccsongSearchV3, host);
        }
        return "";
    }

    public static String getAuxiliaryUrl(ConfigKey pairKey) {
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            return ImageUrlUtils.joinUrl(KtvConfig.auxiliaryUrlBase, host);
        }
        return "";
    }

    public static String getCompetitionPostListPlayerJudgeMissionUrl(ConfigKey pairKey) {
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            return ImageUrlUtils.joinUrl(KtvConfig.competitonPostListPlayerJudgeMission, host);
        }
        return "";
    }

    public static String getCompetitionMainpageMyInfoUrl(ConfigKey pairKey) {
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            return ImageUrlUtils.joinUrl(KtvConfig.competitionMainpageMyInfo, host);
        }
        return "";
    }

    public static String getSinglematchCanvassInfoUrl(ConfigKey pairKey) {
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            return ImageUrlUtils.joinUrl(KtvConfig.singlematchCanvassInfo, host);
        }
        return "";
    }

    public static String getCompetitionSendClueCardUrl(ConfigKey pairKey) {
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            return ImageUrlUtils.joinUrl(KtvConfig.competitionSendClueCard, host);
        }
        return "";
    }

    public static String getUserUpdatePlayerInfoUrl(ConfigKey pairKey) {
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            return ImageUrlUtils.joinUrl(KtvConfig.userUpdatePlayerInfoV2, host);
        }
        return "";
    }

    /**
     * This joins KtvConfig.rechargeWithdrawTaskList, as getRechargeWithdrawTaskListUrl does. For
     * the same key both methods therefore return the same string.
     */
    public static String getApiUrlSecondary(ConfigKey pairKey) {
        String host = ServerUrls.getUrl(pairKey);
        if (!TextUtils.isEmpty(host)) {
            return ImageUrlUtils.joinUrl(KtvConfig.rechargeWithdrawTaskList, host);
        }
        return "";
    }

    /**
     * The URL of an interface: the value from MainConfigManager, else the ServerUrls default; a
     * path is joined to the current host (KtvConfig.baseUrl), a full URL is returned as it is.
     */
    private static String resolveUrl(ConfigKey pairKey) {
        // Going through getConfigValueOrDefault lets a MainConfigManager value override the
        // ServerUrls value for the same key.
        String value = getConfigValueOrDefault(pairKey);
        if (TextUtils.isEmpty(value) || value.startsWith("http://") || value.startsWith("https://")) {
            return value == null ? "" : value;
        }
        // A relative value such as "user/info" becomes joinUrl(KtvConfig.baseUrl, "user/info").
        // baseUrl is read on every call, so a change to it applies to later lookups without
        // recomputing anything here.
        return ImageUrlUtils.joinUrl(KtvConfig.baseUrl, value);
    }

    /**
     * This and every getter below it delegate straight to resolveUrl, so for the same key they all
     * return the same string. The method chosen adds no behaviour of its own.
     */
    public static String getApiUrl(ConfigKey pairKey) {
        return resolveUrl(pairKey);
    }

    public static String getUrl(ConfigKey pairKey) {
        return resolveUrl(pairKey);
    }

    public static String getUrlF(ConfigKey pairKey) {
        return resolveUrl(pairKey);
    }

    public static String getUrlG(ConfigKey pairKey) {
        return resolveUrl(pairKey);
    }

    public static String getUrlH(ConfigKey pairKey) {
        return resolveUrl(pairKey);
    }

    public static String getUrlI(ConfigKey pairKey) {
        return resolveUrl(pairKey);
    }

    public static String getUrlL(ConfigKey pairKey) {
        return resolveUrl(pairKey);
    }

    public static String getUrlM(ConfigKey pairKey) {
        return resolveUrl(pairKey);
    }

    public static String getUrlN(ConfigKey pairKey) {
        return resolveUrl(pairKey);
    }

    public static String getUrlS(ConfigKey pairKey) {
        return resolveUrl(pairKey);
    }

    public static String getUrlT(ConfigKey pairKey) {
        return resolveUrl(pairKey);
    }

    public static String getUrlU(ConfigKey pairKey) {
        return resolveUrl(pairKey);
    }

    public static String getUrlV(ConfigKey pairKey) {
        return resolveUrl(pairKey);
    }

    public static String getUrlW(ConfigKey pairKey) {
        return resolveUrl(pairKey);
    }

    public static String getServiceUrl(ConfigKey pairKey) {
        return resolveUrl(pairKey);
    }

    public static String getAlternateUrl(ConfigKey pairKey) {
        return resolveUrl(pairKey);
    }

    public static String getSafeStepUrl(ConfigKey pairKey) {
        return resolveUrl(pairKey);
    }

    public static String getCommentUrl(ConfigKey pairKey) {
        return resolveUrl(pairKey);
    }

    public static String getCityOpusUrl(ConfigKey pairKey) {
        return resolveUrl(pairKey);
    }

    /**
     * Like the other resolveUrl delegates, this yields "" rather than null when neither
     * configuration source has a value for the key.
     */
    public static String getBannerUrl(ConfigKey pairKey) {
        return resolveUrl(pairKey);
    }
}
