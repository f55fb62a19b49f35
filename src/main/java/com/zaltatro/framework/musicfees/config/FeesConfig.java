package com.zaltatro.framework.musicfees.config;

import com.zaltatro.framework.musicfees.feeconfig.FeeConfigKeys;
import com.zaltatro.framework.musicfees.feeconfig.FeeConfigStore;

/**
 * 限免配置：限免开关读付费配置（没有配置时为关）；限免歌以 feeType 为 FEE_TYPE_LIMITED_FREE 标记。
 */
public class FeesConfig {

    /** 限免歌的 feeType */
    public static final int FEE_TYPE_LIMITED_FREE = 8;

    public static boolean isLimitedFree(int feeType) {
        return feeType == FEE_TYPE_LIMITED_FREE;
    }

    public static boolean isLimitedFreeEnabled() {
        return FeeConfigStore.getInstance().getInt(FeeConfigKeys.LIMITED_FREE_SWITCH) == 1;
    }
}
