package com.zaltatro.common.business.unicom.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.business.chinanet.entity.ChinaNetStatusEntity;
import com.zaltatro.common.utils.LogUtils;

/**
 * 电信免流量业务的开通状态，按 SIM 卡（IMSI）存在 SharedPreferences "chinanet" 里。
 */
public class ChinaNetFlowUtil {

    private static SharedPreferences prefs() {
        return KGCommonApplication.getContext().getSharedPreferences("chinanet", Context.MODE_PRIVATE);
    }

    /** 记下这张卡的状态；log 为 true 时记日志 */
    public static void saveStatus(String simNo, ChinaNetStatusEntity entity, boolean log) {
        if (entity == null) {
            return;
        }
        String sim = simNo == null ? "" : simNo;
        prefs().edit().putInt("status_" + sim, entity.getStatus())
                .putString("phone_" + sim, entity.getPhoneNum())
                .putString("code_" + sim, entity.getCode()).apply();
        if (log) {
            LogUtils.debug("ChinaNetFlowUtil", "saved status " + entity.getStatus() + " for " + sim);
        }
    }

    public static int getStatus(String simNo) {
        return prefs().getInt("status_" + (simNo == null ? "" : simNo), 0);
    }

    public static String getPhoneNum(String simNo) {
        return prefs().getString("phone_" + (simNo == null ? "" : simNo), "");
    }
}
