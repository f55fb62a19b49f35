package com.zaltatro.android.qrcodescan.util;

import com.zaltatro.android.scan.bdar.BdarScanUtils;

/**
 * 是否提供"AI 扫"（AR 识别）：要有 AR 识别 SDK（BdarScanUtils），本应用里没有，所以只有扫二维码一种方式。
 */
public class AiScanSupport {

    public static boolean isSupported() {
        return BdarScanUtils.isReady();
    }
}
