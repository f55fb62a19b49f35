package com.zaltatro.ktv.ums.report;

import android.content.Context;

import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.ktv.analytics.AppStatHelper;

/**
 * UMS上报验签
 */
public class UmsSignature {
    /**
     * 获取签名
     */
    public static String sign(Context context, String productId, String time, String deviceId,
                              String imei) {
        String key = AppStatHelper.getUmsProductKey(context);
        StringBuffer buffer = new StringBuffer();
        buffer.append(productId);
        buffer.append(key);
        buffer.append(time);
        buffer.append(deviceId);
        buffer.append(imei);
        buffer.append("");

        return StringCipher.encrypt(buffer.toString());
    }

}
