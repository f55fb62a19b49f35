package com.zaltatro.common.useraccount.utils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;

/**
 * 成长值图标：是否在网页里显示用户的成长值图标，由远程配置开关决定，没有下发时不显示
 */
public class GrowthUtils {

    static final ConfigKey GROWTH_ICON_ENABLED = new ConfigKey("listen.growth_icon_enabled");

    public static boolean isGrowthIconEnabled() {
        return MainConfigManager.getInstance().getBoolean(GROWTH_ICON_ENABLED);
    }
}
