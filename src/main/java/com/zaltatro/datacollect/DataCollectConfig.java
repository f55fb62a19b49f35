package com.zaltatro.datacollect;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.datacollect.crash.bean.DeviceBean;

/**
 * 数据采集的配置：init之后collectorId是本机的采集标识（设备uuid，没有时用aid），采集数据带上渠道与设备信息
 */
public class DataCollectConfig {

    /** 本机的采集标识，init之前为空 */
    public static String collectorId = "";

    private static Context context;
    private static int channel;
    private static DeviceBean device;

    public static synchronized void init(Context appContext, String key, int clientChannel, DeviceBean deviceBean) {
        context = appContext;
        channel = clientChannel;
        device = deviceBean;
        if (deviceBean != null) {
            collectorId = !TextUtils.isEmpty(deviceBean.getUuid()) ? deviceBean.getUuid()
                    : (deviceBean.getAId() == null ? "" : deviceBean.getAId());
        }
    }

    public static Context getContext() {
        return context;
    }

    public static int getChannel() {
        return channel;
    }

    public static DeviceBean getDevice() {
        return device;
    }
}
