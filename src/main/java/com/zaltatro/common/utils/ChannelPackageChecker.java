/*
 * Defines the channel-dependent yes/no switches that decide which entries, ads and update checks
 * the app shows, plus a fallback implementation that answers with constants. Callers ask a
 * ChannelPolicy for each flag. GrayPackageUtil answers from the install channel, while
 * DefaultChannelPolicy returns fixed values.
 */
package com.zaltatro.common.utils;

public class ChannelPackageChecker {

    /**
     * Flags named isNoShow... are true when the thing is hidden, and the others are true when it
     * is shown or done, so callers must read each name's polarity.
     */
    public interface ChannelPolicy {
        boolean isGrayPackage();

        boolean isShowConnectUs();

        boolean isNoShowAPPInGuideLastPage();

        boolean showCheckUpdate();

        boolean doAutoCheckUpdate();

        boolean isNoShowAdvertiseByChannel();

        boolean isMiuiLockScreenChannel();

        boolean isHuaweiLockScreenChannel();

        boolean isNoShowKtvMatchBannerByChannel();

        boolean isNoShowKtvBottomFloatAdsByChannel();

        boolean isNoShowKtvMainAdsByChannel();

        boolean isNoShowKtvViperDialogByChannel();

        boolean isShowHappyRhythmByChannel();

        boolean isNoShowLockScreenByChannel();
    }

    /**
     * Returns a fresh DefaultChannelPolicy on each call. Instances hold no state, so sharing or
     * discarding them makes no difference.
     */
    public static ChannelPolicy getDefault() {
        return new DefaultChannelPolicy();
    }

    /**
     * Answers without looking at any channel. The gray package, contact entry, update button,
     * automatic update check and happy-rhythm flags are true. Every isNoShow flag and both
     * lock-screen channel checks are false.
     */
    public static class DefaultChannelPolicy implements ChannelPolicy {
        @Override
        public boolean isGrayPackage() {
            return true;
        }

        @Override
        public boolean isShowConnectUs() {
            return true;
        }

        @Override
        public boolean isNoShowAPPInGuideLastPage() {
            return false;
        }

        @Override
        public boolean showCheckUpdate() {
            return true;
        }

        @Override
        public boolean doAutoCheckUpdate() {
            return true;
        }

        @Override
        public boolean isNoShowAdvertiseByChannel() {
            return false;
        }

        @Override
        public boolean isMiuiLockScreenChannel() {
            return false;
        }

        @Override
        public boolean isHuaweiLockScreenChannel() {
            return false;
        }

        @Override
        public boolean isNoShowKtvMatchBannerByChannel() {
            return false;
        }

        @Override
        public boolean isNoShowKtvBottomFloatAdsByChannel() {
            return false;
        }

        @Override
        public boolean isNoShowKtvMainAdsByChannel() {
            return false;
        }

        @Override
        public boolean isNoShowKtvViperDialogByChannel() {
            return false;
        }

        @Override
        public boolean isShowHappyRhythmByChannel() {
            return true;
        }

        @Override
        public boolean isNoShowLockScreenByChannel() {
            return false;
        }
    }
}
