/*
 * Exposes the fee master switch and the multiplatform switch from the main app config.
 */
package com.zaltatro.framework.musicfees.config;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.MainConfigManager;

public class FeeSwitchConfig {

    /**
     * 收费总开关
     */
     public static boolean isFeeSwitchOn()
    {
        // Fees stay on only if the config flag, which defaults to true, is set and single-buy
        // filtering with flag 2 allows it.
        return MainConfigManager.getInstance().getBoolean(AppConfigKey.FEE_SWITCH, true)
                    && FeeConfigFilter.isSingleBuyAllowed(FeeConfigFilter.bitFlag2);
    }

    /**
     * 是否发布多平台
     */
    public static boolean isMultiplatformSwitchOn()
    {
        return MainConfigManager.getInstance().getBoolean(AppConfigKey.MULTIPLATFORM_SWITCH, false);
    }

}
