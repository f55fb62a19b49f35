package com.zaltatro.android.useraccount.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.common.utils.DeviceUtils;

/**
 * 给网页地址加上灰度包参数isgray（灰度包1，正式包0），与安装统计上报的isgray一致。
 */
public class HttpGrayHelper {

    public static String appendGrayParameter(String url) {
        if (TextUtils.isEmpty(url) || Uri.parse(url).getQueryParameter("isgray") != null) {
            return url;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("isgray", DeviceUtils.isBetaVersion() ? "1" : "0")
                .build().toString();
    }
}
