package com.zaltatro.ktv.ums.report;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.fanxing.ums.util.UmsHttpClient;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.LiveEncryptUtils;
import com.zaltatro.ktv.analytics.AppStatHelper;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * UMS 上报数据结构
 */
public class UmsRequestBuilder {
    /**
     * 构造一次统计请求
     *
     * @param context  context
     * @param duration page stay time
     */
    public static UmsHttpClient.Request buildRequest(Context context, long duration) {
        String path = AppStatHelper.getActivityName(context); // the host activity's name (was getMediaActivityName)
        String url = ConfigUrls.getLogUrl(KtvConfigKeys.statsActivity);

        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return UmsHttpClient.send(url, buildParams(context, duration, path, url));
    }

    private static Map<String, String> buildParams(Context context, long duration, String path, String url) {
        String productId = String.valueOf(AppStatHelper.getUmsProductId(context));
        String deviceId = CommonUtils.getDeviceLabel(context);
        String deviceId2 = CommonUtils.getDeviceUniqueId(context);
        String imei = AppStatHelper.getDeviceId(context);
        String time = AppStatHelper.getCurrentTime();
        String appKey = UmsSignature.sign(context, productId, time, deviceId, imei);
        String channelId = String.valueOf(DeviceUtils.getChannelId(context));
        String version = AppStatHelper.getVersionCode(context);
        String mid = StringUtils.toMid(DeviceUtils.getDeviceId(context));

        String uuid = AppPreferences.getInstance().getUuid();

        Map<String, String> params = new LinkedHashMap<>();
        params.put("productid", productId);
        params.put("deviceid", deviceId);
        params.put("deviceid2", deviceId2);
        params.put("imei", imei);
        params.put("time", time);
        params.put("appkey", appKey);
        params.put("channelid", channelId);
        params.put("platformid", "2");
        params.put("version", version);
        params.put("duration", "" + duration);
        params.put("path", path);
        params.put("jump", "0");
        params.put("mid", mid);
        params.put("uuid", uuid);

        return LiveEncryptUtils.encryptStringMap(params, new String[]{"deviceid", "deviceid2", "imei", "uuid"}, url);
    }

    public static UmsHttpClient.Request buildFragmentRequest(Fragment fragment, long duration) {
        String pageName = fragment.getClass().getSimpleName().toLowerCase(Locale.CHINA);

        String url = ConfigUrls.getLogUrl(KtvConfigKeys.statsActivity);
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return UmsHttpClient.send(url, buildParams(fragment.getActivity(), duration, pageName, url));
    }
}
