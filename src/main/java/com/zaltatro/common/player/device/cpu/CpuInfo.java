package com.zaltatro.common.player.device.cpu;

import android.os.Build;

/**
 * 设备 CPU 类型（播放器和视频引擎按它选择可用的库）：
 * 1 x86，2 armeabi（无 NEON），3 armeabi-v7a / arm64-v8a，0 未知。
 */
public class CpuInfo {

    public static final int CPU_TYPE_UNKNOWN = 0;
    public static final int CPU_TYPE_X86 = 1;
    public static final int CPU_TYPE_ARM = 2;
    public static final int CPU_TYPE_ARM_V7 = 3;

    public static int getCpuType() {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis == null || abis.length == 0) {
            return CPU_TYPE_UNKNOWN;
        }
        String abi = abis[0] == null ? "" : abis[0];
        if (abi.startsWith("arm64") || abi.startsWith("armeabi-v7a")) {
            return CPU_TYPE_ARM_V7;
        }
        if (abi.startsWith("armeabi")) {
            return CPU_TYPE_ARM;
        }
        if (abi.startsWith("x86")) {
            return CPU_TYPE_X86;
        }
        return CPU_TYPE_UNKNOWN;
    }
}
