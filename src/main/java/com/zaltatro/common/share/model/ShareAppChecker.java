package com.zaltatro.common.share.model;

import android.content.Context;

import com.zaltatro.common.utils.DeviceUtils;

/**
 * 分享目标应用（微信）是否已安装，按包名查询。
 */
public class ShareAppChecker {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    public static boolean isInstalled(Context context) {
        return context != null && DeviceUtils.isAppInstalled(context, WEIXIN_PACKAGE);
    }
}
