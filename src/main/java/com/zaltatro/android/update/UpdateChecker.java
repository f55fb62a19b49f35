/*
 * Gates every update check. start() refuses when NetworkUtils.isX86 is true and the allowX86Update
 * config flag, false by default, is not set; otherwise it calls the subclass performCheck directly
 * and returns true.
 */
package com.zaltatro.android.update;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;

public abstract class UpdateChecker implements UpdateStarter {

    @Override
    public boolean start() {
        boolean mIx86 = NetworkUtils.isX86();
        boolean allowX86Update = MainConfigManager.getInstance().getBoolean(AppConfigKey.allowX86Update, false);
        if (mIx86 && !allowX86Update) {
            if (LogUtils.isDebug) {
                LogUtils.info("KGUpdate", "x86机器 且 不允许 x86 机器更新");
            }
            return false;
        } else {
            performCheck();
            return true;
        }
    }

    protected abstract void performCheck();
}
