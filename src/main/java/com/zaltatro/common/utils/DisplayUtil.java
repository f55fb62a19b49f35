package com.zaltatro.common.utils;

/**
 * The size and screen helpers of {@link DeviceUtils} under the name these callers use;
 * getInstance hands out the channel's feature switches.
 */
public class DisplayUtil extends DeviceUtils {

    public static ChannelPackageChecker.ChannelPolicy getInstance() {
        return getChannelConfig();
    }
}
