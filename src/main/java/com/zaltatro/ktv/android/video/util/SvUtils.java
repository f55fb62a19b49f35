/*
 * Decides once per process whether SV recording mode is supported and caches the answer behind
 * double-checked locking. The sample value is read from config first, because isOpenSv compares
 * against it. The user must then be whitelisted or pass the sample check, the device must have
 * enough memory and SDK 20 or higher, it must not be one of two blocked models, and it must report
 * CPU type 3. Once initialized is set, the answer does not change.
 */
package com.zaltatro.ktv.android.video.util;

import android.os.Build;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.player.device.cpu.CpuInfo;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.lannefen.qmethod.pandoraex.c.f_2;

/**
 * <pre>
 *     视频拍摄SV模式工具类
 * </pre>
 */

public class SvUtils {

    /**
     * Volatile, so a thread that sees initialized as true also sees the svSupported value written
     * before it.
     */
    private static volatile boolean initialized;
    private static boolean svSupported;
    private static int svEntrySample;

    private static final long[] balkWhitelist = new long[]{15309898, 12582383, 16347082,615044647,895507981};//用户id白名单

    /**
     * 是否支持SV模式
     */
    public static boolean isSupportSvMode() {
        if (initialized) {
            return svSupported;
        }
        synchronized (SvUtils.class) {
            if (initialized) {
                return svSupported;
            }
            // A missing or unparsable value gives 0, with which every non-negative user id passes
            // the sample check.
            svEntrySample = StringUtils.parseInt(MainConfigManager.getInstance().getString(AppConfigKey.SV_ENTRY_SAMPLE), 0);

            if (isOpenSv() && isDeviceMemorySufficient()) {
                if (isBalkListPhone()) {//小米4、小米NOTE加入黑名单
                    svSupported = false;
                } else {
                    int cpuType = CpuInfo.getCpuType();
                    if (LogUtils.isDebug) {
                        LogUtils.debug("SvUtils", "isSupportSvMode: cpuType=" + cpuType);
                    }
                    svSupported = cpuType == 3;
                }
            }
            initialized = true;
        }
        return svSupported;
    }

    private static boolean isDeviceMemorySufficient() {
        String memory = DeviceUtils.getTotalMemory(KGCommonApplication.getContext());
        // The memory string must parse to at least 1900 in the unit DeviceUtils returns; an
        // unparsable string counts as 0 and fails.
        boolean b1 = StringUtils.parseInt(memory, 0) >= 1900;
        boolean b2 = Build.VERSION.SDK_INT >= 20;
        if (LogUtils.isDebug) {
            LogUtils.debug("SvUtils", "isSupportSvMode: b1=" + b1 + " b2=" + b2 + " memory=" + StringUtils.parseInt(memory, 0));
        }
        return b1 && b2;
    }

    private static boolean isBalkListPhone() {
        String model = f_2.d();
        String brand = Build.BRAND;
        if (LogUtils.isDebug) {
            LogUtils.debug("SvUtils", "isBalkListPhone: model=" + model + " brand=" + brand);
        }
        return ("Xiaomi".equals(brand) && "MI 4LTE".equals(model)) || ("Xiaomi".equals(brand) && "MI NOTE LTE".equals(model));
    }

    private static boolean isInWhitelist(long userId) {
        for (long o : balkWhitelist) {
            if (o == userId) {
                return true;
            }
        }
        return false;
    }

    private static boolean isOpenSv() {// 白名单用户直接放开，其余按用户id尾数与配置比例比较
        boolean result;
        long userID = UserEnvironment.getUserId();
        result = isInWhitelist(userID);
        if (result) {
            return true;
        }
        // Users are split by the last two digits of their id: with a sample of 30, id 1234 gives
        // 34 and is let in, while id 1229 gives 29 and is kept out.
        userID = userID % 100;
        if (LogUtils.isDebug) {
            LogUtils.debug("SvUtils", "isOpenSv: svEntrySample=" + svEntrySample + " userID=" + userID);
        }
        return userID < svEntrySample ? false : true;
    }

}
