package com.zaltatro.android.ringtone;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;

/**
 * 彩铃开关（远程配置 ringtone.colorring_switch，默认关）：开着时"设铃声"一项设的是运营商彩铃。
 */
public class ColorRingSwitch {

    public static final ConfigKey COLOR_RING_SWITCH = new ConfigKey("ringtone.colorring_switch");

    public static boolean isEnabled() {
        return MainConfigManager.getInstance().getBoolean(COLOR_RING_SWITCH, false);
    }
}
