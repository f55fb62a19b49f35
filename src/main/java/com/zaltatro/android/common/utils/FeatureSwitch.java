/*
 * Reports the CJ feature as on only when its main-config integer is exactly 1.
 */
package com.zaltatro.android.common.utils;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.MainConfigManager;

public class FeatureSwitch {

    public static boolean isCjFeatureEnabled() {
        return MainConfigManager.getInstance().getInt(AppConfigKey.CJ) == 1;
    }

}
