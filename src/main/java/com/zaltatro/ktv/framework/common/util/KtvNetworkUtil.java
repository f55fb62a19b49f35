package com.zaltatro.ktv.framework.common.util;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;

/**
 * Network state for the K-song pages, read from the system through {@link NetworkUtils} with the
 * application context.
 */
public class KtvNetworkUtil {

    /**
     * Whether a page offers the K-song app download guide instead of playing here: only on Wi-Fi,
     * and never on a device the app does not support.
     */
    public static boolean shouldShowAppGuide() {
        return !DeviceUtils.isUnsupportedDevice()
                && NetworkUtils.isWifiConnected(KGCommonApplication.getContext());
    }

    /** 主版本：应用的包名就是本应用清单的包名（分享图等按版本选）。 */
    public static boolean isPrimaryEdition() {
        return "com.zaltatro.android".equals(KGCommonApplication.getContext().getPackageName());
    }

    /** 另一版本：包名是本应用包名下的另一个。 */
    public static boolean isSecondaryEdition() {
        return KGCommonApplication.getContext().getPackageName().startsWith("com.zaltatro.android.");
    }

    /** K 歌房的功能（开房、进房、拉房间配置）能用：有网络 */
    public static boolean isKtvAvailable() {
        return !isOffline();
    }

    /** No network at all. */
    public static boolean isOffline() {
        return !NetworkUtils.isNetworkAvailable();
    }

    /** 省流量模式：离线模式，或连的是移动网络而用户不允许使用移动数据；此时页面不拉附加内容。 */
    public static boolean isLiteMode() {
        return NetworkUtils.isNetworkRestricted(KGCommonApplication.getContext());
    }
}
