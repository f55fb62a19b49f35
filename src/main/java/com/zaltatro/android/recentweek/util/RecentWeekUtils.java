package com.zaltatro.android.recentweek.util;

import android.content.Context;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;

/**
 * 账号的隐私设置能否同步到服务器：要已登录并且能联网。
 */
public class RecentWeekUtils {

    /**
     * @param showTip 不能同步时是否提示原因（未联网、离线模式）
     */
    public static boolean canSyncPrivacy(Context context, boolean showTip) {
        if (!UserEnvironment.isLogin()) {
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (showTip) {
                DeviceUtils.showOfflineTip(context);
            }
            return false;
        }
        return true;
    }
}
