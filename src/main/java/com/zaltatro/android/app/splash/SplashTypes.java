/*
 * Classifies a splash by its type string, front or boot, treating null as neither, and judges
 * whether a splash can still be used.
 */
package com.zaltatro.android.app.splash;

import com.zaltatro.android.splash.model.entity.SplashData;

public class SplashTypes {
    public static boolean isFrontType(SplashData data) {
        return data != null && "front".equals(data.getType());
    }

    public static boolean isBootType(SplashData data) {
        return data != null && "boot".equals(data.getType());
    }

    public static int getTypeCode(SplashData data) {
        return isFrontType(data) ? 1 : 0;
    }

    /**
     * Unusable when null, expired, not downloaded, or a front splash shown more than 6 times. This
     * matches the count cap in SplashConfig.shouldShow.
     */
    public static boolean isUnusable(SplashData data) {
        return data == null
                || data.isExpired() || !data.isDownloaded()
                || (SplashTypes.isFrontType(data) && data.getShowCount() > 6);
    }
}
