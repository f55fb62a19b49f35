package com.zaltatro.android.ads;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.MainConfigManager;

/**
 * 广告与闪屏请求带的应用id
 */
public class AppIdHelper {

    public static String getAppId() {
        return MainConfigManager.getInstance().getConfig(AppConfigKey.APP_ID);
    }
}
