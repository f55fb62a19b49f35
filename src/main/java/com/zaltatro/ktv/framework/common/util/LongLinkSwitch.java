package com.zaltatro.ktv.framework.common.util;

import com.zaltatro.common.config.ConfigKey;

/**
 * 长链开关：远端配置 "ktv.longlink.enable" 为1时走长链收消息，否则页面自己轮询
 */
public class LongLinkSwitch {

    public static boolean isEnabled() {
        return ConfigKey.isOpen("ktv.longlink.enable");
    }
}
