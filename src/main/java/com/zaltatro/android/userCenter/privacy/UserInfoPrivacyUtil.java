/*
 * Starts a privacy update for the detailed user info without blocking the caller. The request runs
 * on the shared BackgroundExecutor, and its outcome only goes to the debug log.
 */
package com.zaltatro.android.userCenter.privacy;

import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;

/**
 * 个人详细资料隐私设置 工具
 */
public class UserInfoPrivacyUtil {

    public static void updateDetailsPrivacy(final int infoVisible) {
        if (LogUtils.isDebug) {
            LogUtils.debug("devlog UserInfoPrivacyUtil", "updateUserInfoDetailsPrivacy --- infoVisible:" + infoVisible);
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PrivacyResult result = UserInfoPrivacyApi.requestPrivacyUpdate(infoVisible);
                if (LogUtils.isDebug) {
                    LogUtils.debug("devlog UserInfoPrivacyUtil", "run --- 设置结果:" + result.isSuccess());
                }
            }
        });
    }

}
