package com.zaltatro.common.entity;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;

/**
 * 统计上报用的设备与应用信息，构造时从系统和 DeviceUtils 取一次。
 */
public class DeviceInfo {
    /** 安卓平台号，与请求参数 plat 相同 */
    public static final String PLATFORM_ANDROID = "2";

    private final String platId;
    private final String version;
    private final String channel;
    private final String model;
    private final String netType;
    private final int apiVersion;
    private final String imei;
    private final String keySeed;
    private final String wh;

    public DeviceInfo(Context context) {
        platId = PLATFORM_ANDROID;
        version = DeviceUtils.getAppVersion(context);
        channel = DeviceUtils.getChannelId(context);
        model = Build.MODEL;
        netType = NetworkUtils.getNetworkType(context);
        apiVersion = Build.VERSION.SDK_INT;
        imei = DeviceUtils.getImei(context);
        keySeed = DeviceUtils.getVersionName(context);
        DisplayMetrics dm = context == null ? null : context.getResources().getDisplayMetrics();
        wh = dm == null ? "" : dm.widthPixels + "*" + dm.heightPixels;
    }

    public String getPlatId() {
        return platId;
    }

    public String getVersion() {
        return version;
    }

    public String getChannel() {
        return channel;
    }

    public String getModel() {
        return model;
    }

    public String getNetType() {
        return netType;
    }

    public int getApiVersion() {
        return apiVersion;
    }

    public String getImei() {
        return imei;
    }

    public String getKeySeed() {
        return keySeed;
    }

    /**
     * 屏幕分辨率，宽*高
     */
    public String getWh() {
        return wh;
    }
}
