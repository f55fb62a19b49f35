package com.zaltatro.common.business.unicom.util;

import android.text.TextUtils;

import com.zaltatro.sim.ImsiInfo;

/**
 * 按 IMSI 的 MCC+MNC（中国 460 开头）判断 SIM 卡的运营商。
 */
public class SimUtils {

    private static final String[] UNICOM = {"46001", "46006", "46009"};
    private static final String[] TELECOM = {"46003", "46005", "46011"};
    private static final String[] MOBILE = {"46000", "46002", "46004", "46007", "46008"};

    public static boolean isUnicom(String imsi) {
        return startsWithAny(imsi, UNICOM);
    }

    public static boolean isTelecom(String imsi) {
        return startsWithAny(imsi, TELECOM);
    }

    public static boolean isMobile(String imsi) {
        return startsWithAny(imsi, MOBILE);
    }

    /** 正在用移动数据的那张卡（数据状态 "2" 为已连接，同 TelephonyManager.DATA_CONNECTED）；都没有时取卡 1 */
    public static String getActiveImsi(ImsiInfo info) {
        if (info == null) {
            return "";
        }
        if ("2".equals(info.getDataState1()) && !TextUtils.isEmpty(info.getImsi1())) {
            return info.getImsi1();
        }
        return info.getImsi0() == null ? "" : info.getImsi0();
    }

    private static boolean startsWithAny(String imsi, String[] prefixes) {
        if (TextUtils.isEmpty(imsi)) {
            return false;
        }
        for (String prefix : prefixes) {
            if (imsi.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
