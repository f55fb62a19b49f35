package com.zaltatro.common.business.unicom;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.business.unicom.entity.UnicomStatusEntity;
import com.zaltatro.common.business.unicom.sim.UnicomSimChecker;
import com.zaltatro.common.utils.NetworkUtils;

/**
 * 联通免流量业务的状态。业务的开通由运营商的服务完成, 这里只读出本机记下的开通状态
 * (SharedPreferences "unicom" 的 "ordered"); 没有记下时为未开通。
 */
public class UnicomManager {

    /** 是否是开通了免流量业务的联通用户 */
    public static boolean isUnicomUser() {
        Context context = KGCommonApplication.getContext();
        return context != null && context.getSharedPreferences("unicom", Context.MODE_PRIVATE).getBoolean("ordered", false);
    }

    /** 当前是否用着联通的移动网络 */
    public static boolean isUnicomNetwork() {
        Context context = KGCommonApplication.getContext();
        if (context == null || !NetworkUtils.isMobileConnected(context)) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && UnicomSimChecker.isUnicomOperator(tm.getNetworkOperator());
    }

    /** 免流量现在能用: 开通了业务, 且用着联通的移动网络 */
    public static boolean isAvailable() {
        return isUnicomUser() && isUnicomNetwork();
    }

    /** 记下这张卡（IMSI）的开通状态, 状态 1 为已开通（网页开通业务后回调） */
    public static void saveStatus(String simNo, UnicomStatusEntity entity) {
        Context context = KGCommonApplication.getContext();
        if (context == null || entity == null) {
            return;
        }
        context.getSharedPreferences("unicom", Context.MODE_PRIVATE).edit()
                .putBoolean("ordered", entity.getStatus() == 1)
                .putString("sim_no", simNo)
                .putInt("status", entity.getStatus())
                .putString("phone", entity.getPhoneNum())
                .putString("order_no", entity.getOrderNo())
                .putString("order_date", entity.getOrderDate()).apply();
    }

    /** 联通免流量的介绍是否已看过 (看过后设置页的入口不再标新) */
    public static boolean isUnicomNoticeShown() {
        Context context = KGCommonApplication.getContext();
        return context != null && context.getSharedPreferences("unicom", Context.MODE_PRIVATE).getBoolean("notice_shown", false);
    }

    /** 记下的开通状态; 没有时 0 */
    public static int getSavedStatus() {
        Context context = KGCommonApplication.getContext();
        return context == null ? 0 : context.getSharedPreferences("unicom", Context.MODE_PRIVATE).getInt("status", 0);
    }

    /** 记下的手机号; 没有时空串 */
    public static String getSavedPhoneNum() {
        Context context = KGCommonApplication.getContext();
        return context == null ? "" : context.getSharedPreferences("unicom", Context.MODE_PRIVATE).getString("phone", "");
    }

    /** 记下免流量验证需要重做 (安装或覆盖安装后) */
    public static void setVerifyReset(boolean reset) {
        Context context = KGCommonApplication.getContext();
        if (context != null) {
            context.getSharedPreferences("unicom", Context.MODE_PRIVATE).edit().putBoolean("verify_reset", reset).apply();
        }
    }
}
