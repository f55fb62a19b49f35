package com.zaltatro.common.business;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.business.unicom.UnicomManager;
import com.zaltatro.common.utils.ToastUtils;

/**
 * The carrier's free-data service as the play pages show it: the free-data icon while a
 * subscriber is on the carrier's mobile network, and a tip once per run that the data is free.
 */
public class BusinessHelper {

    private static boolean needShowTip = true;

    /**
     * A subscriber of the free-data service on the carrier's mobile network: playing costs no data.
     */
    public static boolean shouldShowFlowIcon() {
        return UnicomManager.isUnicomUser() && UnicomManager.isUnicomNetwork();
    }

    public static boolean needShowTip() {
        return needShowTip && shouldShowFlowIcon();
    }

    public static void setNeedShowTip(boolean show) {
        needShowTip = show;
    }

    public static void showTip() {
        ToastUtils.show(KGCommonApplication.getContext(), "正在使用免流量服务，播放不消耗流量");
    }
}
