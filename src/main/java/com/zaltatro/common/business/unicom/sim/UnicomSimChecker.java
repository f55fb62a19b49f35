package com.zaltatro.common.business.unicom.sim;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 本机SIM卡是否是联通卡（按SIM卡运营商代码 46001/46006/46009）。
 */
public class UnicomSimChecker {

    private static final String[] UNICOM_OPERATORS = {"46001", "46006", "46009"};

    public static boolean isUnicomSim() {
        TelephonyManager tm = (TelephonyManager) KGCommonApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && isUnicomOperator(tm.getSimOperator());
    }

    public static boolean isUnicomOperator(String operator) {
        for (String code : UNICOM_OPERATORS) {
            if (code.equals(operator)) {
                return true;
            }
        }
        return false;
    }
}
