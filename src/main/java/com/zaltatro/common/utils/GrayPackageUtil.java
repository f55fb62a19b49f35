/*
 * Answers the ChannelPolicy flags, plus several extra ones, for the channel this build was
 * packaged with. Each flag either compares the current channel id against one or two fixed string
 * lists through DeviceUtils.isCurrentChannelIn, or reads the channel value for key rc. The answer
 * is stored in a nullable Boolean field on first use, and later calls return the stored value, so
 * one instance never re-reads the channel. A few flags ignore the channel and return true. Several
 * flags share the same list, so editing one list changes every flag that reads it.
 */
package com.zaltatro.common.utils;

import android.os.SystemClock;
import android.util.Log;

import com.zaltatro.android.common.utils.ApkChannelUtils;
import com.zaltatro.common.app.KGCommonApplication;

public class GrayPackageUtil implements ChannelPackageChecker.ChannelPolicy {
    /**
     * Read by twelve flags below, and negated in isShowConnectUs, showCheckUpdate,
     * doAutoCheckUpdate and isShowHappyRhythmByChannel, so adding an id here changes all of them
     * at once.
     */
    private final String [] google_channel = new String[]{"58", "87"};
    // 不需要进行检测更新渠道
    private final String [] not_need_update_channel_array = new String[]{"38", "131", "365"};
    private final String [] vip_360handler_channel = new String[]{"14", "15"};
    private final String [] no_game_recommend_channel = new String[]{"2", "3", "38", "82"};
    private final String [] google_conversion_tracking_sdk_channel = new String[]{"87"};
    /**
     * Membership in this list makes isNoAppRecommendPackage return true.
     */
    private final String [] app_recommend_channel = new String[]{"2", "3", "9", "11", "18", "38", "46", "56", "60", "62", "82", "383"};
    private final String [] not_shortcut_channel = new String[]{"131"};
    private final String [] no_cmm_ringtone_channel = new String[]{"59"};
    private final String [] miui_lockscreen_channel = new String[]{"130"};
    private final String [] huawei_lockscreen_channel = new String[]{"56"};
    private final String [] fx_no_download_banner_channel = new String[]{"15", "60"};
    
    /**
     * Null means not yet computed. A getter fills its field on the first call and keeps it for the
     * life of the instance.
     */
    private Boolean isGray = null;
    private Boolean isShowConnectUs = null;
    private Boolean isNoShowAPPInGuideLastPage = null;
    private Boolean showCheckUpdate = null;
    private Boolean doAutoCheckUpdate = null;
    private Boolean isNoShowAdvertiseByChannel = null;
    private Boolean is360vipHandlePackage = null;
    private Boolean isNoGameRecommendPackage = null;
    private Boolean isGoogleConversionTrackingSdkPackage = null;
    private Boolean isNoAppRecommendPackage = null;
    private Boolean isNotShortCutPackage = null;
    private Boolean isNotCMMRingtonePackage = null;
    private Boolean isMiuiLockScreenChannel = null;
    private Boolean isHuaweiLockScreenChannel = null;
    private Boolean isNoFxDownloadBanner = null;
    private Boolean isNoFxEntrance = null;
    private Boolean isNoShowKtvMatchBannerByChannel = null;
    private Boolean isNoShowKtvBottomFloatAdsByChannel = null;
    private Boolean isNoShowKtvMainAdsByChannel = null;
    private Boolean isNoShowKtvViperDialogByChannel = null;
    private Boolean isNoShowLockScreenByChannel = null;
    private Boolean isShowHappyRhythmByChannel = null;
    private Boolean isNoKuqunAppEntrance = null;

    @Override
    public boolean isGrayPackage() {
        SystemClock.elapsedRealtime();
        // The channel value for key rc is read only once. Any result other than the string 1,
        // including null, counts as gray.
        if (isGray == null) {
            isGray = !"1".equals(ApkChannelUtils.getChannelValue(KGCommonApplication.getContext(), "rc"));
            // Logged at error level, and only on the first computation, because later calls skip
            // this block.
            Log.e("GrayPackageUtil", "isGray = " + isGray);
        }
        return isGray;
    }

    @Override
    public boolean isShowConnectUs() {
        if (isShowConnectUs == null) {
            // The contact entry is shown unless the channel is in the google list.
            isShowConnectUs = !DeviceUtils.isCurrentChannelIn(google_channel);
        }

        return isShowConnectUs;
    }

    @Override
    public boolean isNoShowAPPInGuideLastPage() {
        // 谷歌渠道：引导页最后一页不显示APP
        if (isNoShowAPPInGuideLastPage == null) {
            isNoShowAPPInGuideLastPage = DeviceUtils.isCurrentChannelIn(google_channel);
        }

        return isNoShowAPPInGuideLastPage;
    }

    @Override
    public boolean showCheckUpdate() {
        // 指定渠道及谷歌渠道隐藏检测更新
        if (showCheckUpdate == null) {
            // Both lists must miss. Channel 38 gives false through the first list, 58 gives false
            // through the second, and an id in neither list, such as 2, gives true.
            showCheckUpdate = !DeviceUtils.isCurrentChannelIn(not_need_update_channel_array) && !DeviceUtils.isCurrentChannelIn(google_channel);
        }

        return showCheckUpdate;
    }

    @Override
    public boolean doAutoCheckUpdate() {
        // 谷歌渠道取消自动检测更新
        if (doAutoCheckUpdate == null) {
            doAutoCheckUpdate = !DeviceUtils.isCurrentChannelIn(google_channel);
        }

        return doAutoCheckUpdate;
    }

    @Override
    public boolean isNoShowAdvertiseByChannel() {
        // 谷歌渠道不显示广告
        if (isNoShowAdvertiseByChannel == null) {
            isNoShowAdvertiseByChannel = DeviceUtils.isCurrentChannelIn(google_channel);
        }
        return isNoShowAdvertiseByChannel;
    }

    public boolean is360vipHandlePackage() {
        // 360渠道会员领取逻辑处理
        if (is360vipHandlePackage == null) {
            is360vipHandlePackage = DeviceUtils.isCurrentChannelIn(vip_360handler_channel);
        }
        return is360vipHandlePackage;
    }

    public boolean isNoGameRecommendPackage() {
        // 没有推荐游戏
        if (isNoGameRecommendPackage == null) {
            isNoGameRecommendPackage = DeviceUtils.isCurrentChannelIn(no_game_recommend_channel);
        }
        return isNoGameRecommendPackage;
    }

    public boolean isGoogleConversionTrackingSdkPackage() {
        // google渠道使用转换跟踪SDK
        if (isGoogleConversionTrackingSdkPackage == null) {
            isGoogleConversionTrackingSdkPackage = DeviceUtils.isCurrentChannelIn(google_conversion_tracking_sdk_channel);
        }
        return isGoogleConversionTrackingSdkPackage;
    }

    public boolean isNoAppRecommendPackage() {
        // 不推荐的APP渠道
        if (isNoAppRecommendPackage == null) {
            // Returns true when the channel is in app_recommend_channel. For example, channel 2
            // gives true and 58 gives false.
            isNoAppRecommendPackage = DeviceUtils.isCurrentChannelIn(app_recommend_channel);
        }
        return isNoAppRecommendPackage;
    }

    public boolean isNotShortCutPackage() {
        // 不加快捷方式的渠道
        if (isNotShortCutPackage == null) {
            isNotShortCutPackage = DeviceUtils.isCurrentChannelIn(not_shortcut_channel);
        }
        return isNotShortCutPackage;
    }

    public boolean isNotCMMRingtonePackage() {
        // CMM渠道不需要加默认铃声
        if (isNotCMMRingtonePackage == null) {
            isNotCMMRingtonePackage = DeviceUtils.isCurrentChannelIn(no_cmm_ringtone_channel);
        }
        return isNotCMMRingtonePackage;
    }

    @Override
    public boolean isMiuiLockScreenChannel() {
        // 小米锁屏适配渠道
        if (isMiuiLockScreenChannel == null) {
            // The list has a single entry, so only channel 130 makes this true.
            isMiuiLockScreenChannel = DeviceUtils.isCurrentChannelIn(miui_lockscreen_channel);
        }
        return isMiuiLockScreenChannel;
    }

    @Override
    public boolean isHuaweiLockScreenChannel() {
        // 华为锁屏适配渠道
        if (isHuaweiLockScreenChannel == null) {
            isHuaweiLockScreenChannel = DeviceUtils.isCurrentChannelIn(huawei_lockscreen_channel);
        }
        return isHuaweiLockScreenChannel;
    }

    public boolean isNoFxDownloadBanner() {
        // 不显示Fx下载banner的渠道及谷歌渠道
        if (isNoFxDownloadBanner == null) {
            // True if either list matches, so channels 15 and 58 both give true while 14 gives
            // false.
            isNoFxDownloadBanner = DeviceUtils.isCurrentChannelIn(fx_no_download_banner_channel) || DeviceUtils.isCurrentChannelIn(google_channel);
        }
        return isNoFxDownloadBanner;
    }

    @Override
    public boolean isNoShowKtvMatchBannerByChannel() {
        // 谷歌渠道不显示ktv比赛banner，以下多个用法同上述。
        if (isNoShowKtvMatchBannerByChannel == null) {
            isNoShowKtvMatchBannerByChannel = DeviceUtils.isCurrentChannelIn(google_channel);
        }
        return isNoShowKtvMatchBannerByChannel;
    }

    @Override
    public boolean isNoShowKtvBottomFloatAdsByChannel() {
        if (isNoShowKtvBottomFloatAdsByChannel == null) {
            isNoShowKtvBottomFloatAdsByChannel = DeviceUtils.isCurrentChannelIn(google_channel);
        }
        return isNoShowKtvBottomFloatAdsByChannel;
    }

    @Override
    public boolean isNoShowKtvMainAdsByChannel() {
        if (isNoShowKtvMainAdsByChannel == null) {
            isNoShowKtvMainAdsByChannel = DeviceUtils.isCurrentChannelIn(google_channel);
        }

        return isNoShowKtvMainAdsByChannel;
    }

    @Override
    public boolean isNoShowKtvViperDialogByChannel() {
        if (isNoShowKtvViperDialogByChannel == null) {
            isNoShowKtvViperDialogByChannel = DeviceUtils.isCurrentChannelIn(google_channel);
        }

        return isNoShowKtvViperDialogByChannel;
    }

    @Override
    public boolean isShowHappyRhythmByChannel() {
        if (isShowHappyRhythmByChannel == null) {
            // Negated, so the channels in the google list are the ones that get false here.
            isShowHappyRhythmByChannel = !DeviceUtils.isCurrentChannelIn(google_channel);
        }
        return isShowHappyRhythmByChannel;
    }

    @Override
    public boolean isNoShowLockScreenByChannel() {
        // Answers true without consulting the channel or any cached field.
        return true;
    }

    public boolean isNoKuqunAppEntrance() {
        // google渠道不显示kuqun入口
        if (isNoKuqunAppEntrance == null) {
            isNoKuqunAppEntrance = DeviceUtils.isCurrentChannelIn(google_channel);
        }
        return isNoKuqunAppEntrance;
    }
    
    /**
     * Like isNoShowLockScreenByChannel, this is fixed to true for every channel and has no cached
     * field.
     */
    public boolean isNoFxAppEntrance() {
        // 所有渠道都不显示Fx入口
        return true;
    }
}
