package com.zaltatro.common.utils.abi;

import android.os.Build;

/**
 * 设备的指令集是否能跑原生插件（活体认证）：插件只带 ARM 的库，设备支持的 ABI 里没有 armeabi-v7a / arm64-v8a 时不支持。
 * init 先算好并记下，之后 isUnsupported 直接回答（没有 init 过时第一次调用时算）。
 */
public class AbiUtils {
    private static volatile Boolean unsupported;

    public static void init() {
        unsupported = !hasArmAbi();
    }

    public static boolean isUnsupported() {
        Boolean value = unsupported;
        if (value == null) {
            init();
            value = unsupported;
        }
        return value;
    }

    private static boolean hasArmAbi() {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis == null) {
            return false;
        }
        for (String abi : abis) {
            if ("armeabi-v7a".equals(abi) || "arm64-v8a".equals(abi)) {
                return true;
            }
        }
        return false;
    }
}
