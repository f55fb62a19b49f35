package com.zaltatro.fanxing.pro.protocol;

import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

/**
 * 直播接口的地址：show7 与 applive 接口在 ktv.server.base 指的服务器下。
 */
public class UrlConfig {
    public static final String baseUrl = ImageUrlUtils.joinUrl(KtvConfig.baseUrl, "/show7");
    public static final String liveBaseUrl = ImageUrlUtils.joinUrl(KtvConfig.baseUrl, "/applive");
}
