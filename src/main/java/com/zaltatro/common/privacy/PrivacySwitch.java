/*
 * Reads the privacy switch from the main config once and caches it for the process; only the value
 * 1 counts as enabled.
 */
package com.zaltatro.common.privacy;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;

/**
 * 隐私相关功能开关，取值为1时开启
 */
public class PrivacySwitch {
    /**
     * MIN_VALUE marks the not-yet-read state. An empty config value becomes 0, and later config
     * changes are not picked up.
     */
    private static int switchStatus = Integer.MIN_VALUE;

    private static void initSwitch() {
        String status = MainConfigManager.getInstance().getString(AppConfigKey.PRIVACY_SWITCH_KEY);
        if (!StringUtils.isEmpty(status)) {
            switchStatus = StringUtils.parseInt(status, 0);
        } else {
            switchStatus = 0;
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("PrivacySwitch", "PrivacySwitch init dhcpInfoStatus:%s, h5SensorStatus: "+switchStatus);
        }
    }

    public static boolean isEnabled() {
        if (switchStatus == Integer.MIN_VALUE) {
            initSwitch();
        }
        return switchStatus == 1;
    }
}
