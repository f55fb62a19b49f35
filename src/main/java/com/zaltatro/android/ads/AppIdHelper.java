package com.zaltatro.android.ads;

import android.text.TextUtils;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.DeviceUtils;

/**
 * 广告与闪屏请求带的应用id
 */
public class AppIdHelper {

    /** 配置下发的应用id, 未下发时用应用自带的 (DeviceUtils.getAppId) */
    public static String getAppId() {
        String appId = MainConfigManager.getInstance().getString(AppConfigKey.APP_ID);
        return TextUtils.isEmpty(appId) ? String.valueOf(DeviceUtils.getAppId()) : appId;
    }
}
