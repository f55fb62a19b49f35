package com.zaltatro.ktv.ums.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * UMS agent在线参数设置策略
 */
public class UmsLocalPolicy {
    /**
     * @param policy 本地设置, 仅支持 0 和 1 两种取值
     */
    public static void setReportPolicy(Context context, int policy) {
        if (context == null) {
            return;
        }

        if (policy == 0 || policy == 1) {
            SharedPreferences sp = context.getSharedPreferences("ums_agent_online_setting_" +
                            context.getPackageName(),
                    Context.MODE_PRIVATE);
            sp.edit().putInt("ums_local_report_policy", policy).commit();
        }
    }

    public static int getReportPolicy(Context context) {
        if (context == null) {
            return 1;
        }

        SharedPreferences sp =
                context.getSharedPreferences("ums_agent_online_setting_" + context.getPackageName(),
                        Context.MODE_PRIVATE);

        return sp.getInt("ums_local_report_policy", 0);
    }
}
