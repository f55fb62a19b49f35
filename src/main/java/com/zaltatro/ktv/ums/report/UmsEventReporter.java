package com.zaltatro.ktv.ums.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.android.support.dexfail.DeviceInfoHelper;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.fanxing.core.encrypt.AndroidIdCipher;
import com.zaltatro.fanxing.ums.util.UmsHttpClient;
import com.zaltatro.framework.tasksys.TaskSystem;
import com.zaltatro.framework.tasksys.report.ReportTask;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.model.KtvStringPair;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.lannefen.qmethod.pandoraex.c.f_2;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.jaltador.small.g;
import net.jaltador.small.h;

/**
 * ums event上报统计
 */
public class UmsEventReporter {

    private static HashMap<String, String> commonParams = new HashMap<>();

    /**
     * @param context    context
     * @param statistics log
     * @param extra      k,v
     */
    public static UmsHttpClient.Request sendEvent(Context context, final String eventidentifier,
                                                  final String statistics, Map<String, String> extra) {
        final String url = ConfigUrls.getLogUrl(KtvConfigKeys.statsEvent);
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String isEncrypt = commonParams.get("isencrypt");
        if (TextUtils.isEmpty(isEncrypt)) {
            isEncrypt = String.valueOf(AppStatHelper.getSwitchValue());
            commonParams.put("isencrypt", isEncrypt);
        }
        boolean isEncryptConditon = TextUtils.equals(isEncrypt, "1");

        String productid = commonParams.get("productid");
        if (TextUtils.isEmpty(productid)) {
            productid = String.valueOf(AppStatHelper.getUmsProductId(context));
            commonParams.put("productid", productid);
        }

        String deviceid = commonParams.get("deviceid");
        if (TextUtils.isEmpty(deviceid)) {
            deviceid = CommonUtils.getDeviceLabel(context);

            if (StringUtils.isInvalid(deviceid)) {
                deviceid = DeviceInfoHelper.getFallbackDeviceId(false);
            }

            if (isEncryptConditon) {
                deviceid = AndroidIdCipher.getInstance().xorEncryptToHex(deviceid);
            }
            commonParams.put("deviceid", deviceid);
        }

        String imei = commonParams.get("imei");
        if (TextUtils.isEmpty(imei)) {
            imei = AppPreferences.getInstance().getUuid();
            if (isEncryptConditon) {
                imei = AndroidIdCipher.getInstance().xorEncryptToHex(imei);
            }
            commonParams.put("imei", imei);
        }

        String channelid = commonParams.get("channelid");
        if (TextUtils.isEmpty(channelid)) {
            channelid = DeviceUtils.getChannelId(context);
            commonParams.put("channelid", channelid);
        }

        String version = commonParams.get("version");
        if (TextUtils.isEmpty(version)) {
            version = String.valueOf(DeviceUtils.getVersionCode(context));
            commonParams.put("version", version);
        }

        String osversion = commonParams.get("osversion");
        if (TextUtils.isEmpty(osversion)) {
            osversion = AppStatHelper.getOsVersion(context);
            commonParams.put("osversion", osversion);
        }

        String mid = commonParams.get("mid");
        if (TextUtils.isEmpty(mid)) {
            mid = StringUtils.toMid(DeviceUtils.getDeviceId(context));
            commonParams.put("mid", mid);
        }

        String uuid = commonParams.get("uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = AppPreferences.getInstance().getUuid();
            commonParams.put("uuid", uuid);
        }

        String deviceid2 = commonParams.get("deviceid2");
        if (TextUtils.isEmpty(deviceid2) || "$".equals(deviceid2)) {
            deviceid2 = CommonUtils.getDeviceUniqueId(context);
            if (isEncryptConditon) {
                deviceid2 = AndroidIdCipher.getInstance().xorEncryptToHex(deviceid2);
            }
            commonParams.put("deviceid2", deviceid2);
        }

        String time = AppStatHelper.getCurrentTime();
        String key = UmsSignature.sign(context, productid, time, deviceid, imei);
        String path = AppStatHelper.getActivityName(context);
        String kugouId = "";
        long userId = GlobalUser.getUserId();
        if (userId > 0) {
            kugouId = String.valueOf(userId);
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (extra != null && !extra.isEmpty()) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                if (entry != null) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }

        map.put("productid", productid);
        map.put("", deviceid);
        map.put("", deviceid2);
        map.put("", imei);
        map.put("time", time);
        map.put("appkey", key);
        map.put("channelid", channelid);
        map.put("platformid", "2");
        map.put("version", version);
        map.put("osversion", osversion);
        map.put("eventname", path);
        map.put("eventidentifier", eventidentifier);
        map.put("statistics", statistics == null ? "" : statistics);
        map.put("mid", mid);
        map.put("uuid", uuid);
        map.put("kugouid", kugouId);

        map.put("device_device", Build.DEVICE);
        map.put("device_model", f_2.d());
        map.put("device_brand", Build.BRAND);
        map.put("device_manufacturer", Build.MANUFACTURER);
        map.put("plugin", DeviceInfoHelper.getPluginInfo() + "#" + h.b(g.ANDROIDKTV) + "#" + DeviceInfoHelper.getBuildRevision());

        map.put("isencrypt", isEncryptConditon ? "1" : "0");
        map.put("dfid", AppPreferences.getInstance().getDfid());

        TaskSystem.getInstance().trigger(4, new ReportTask(map));

        // 上报返回后，特定事件通过 EventBus 通知
        return UmsHttpClient.send(url, map, new UmsHttpClient.Callback() {
            @Override
            public void onResponse(int code, String message) {
                if (eventidentifier.equals("")
                        || eventidentifier.equals("ktv_dynamic_slide")
                        || eventidentifier.equals("ktv_interact_slide")
                        || eventidentifier.equals("ktv_playpage_slide")) {

                    EventBus.getDefault().post(new KtvStringPair(eventidentifier, statistics));
                }
            }

            @Override
            public void onFailure(int code, String message, Throwable e) {

            }
        });

    }
}
