package com.zaltatro.common.useraccount.utils;

import android.content.Context;

import com.zaltatro.common.utils.DeviceUtils;

/**
 * 请求参数 clientver：应用的 versionCode
 */
public class ClientVersionUtils {

    public static int getClientVersion(Context context) {
        return DeviceUtils.getVersionCode(context);
    }
}
