/*
 * Keeps two AAC switch values, encode and decode, in step across the server response, local
 * preferences and EnvironmentConfig. fetchSwitches requests them and passes them to applySwitches,
 * which saves and applies them. restoreSwitches applies the saved pair again without a network
 * call.
 */
package com.zaltatro.ktv.android.main.home;

import android.content.Context;

import com.zaltatro.common.environment.EnvironmentConfig;
import com.zaltatro.dto.sing.main.EncodingStatusinfo;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.main.AacStatusRequest;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

/**
 * AAC编码/解码开关：网络请求并应用，或从本地恢复。
 */
public class AacSwitchHelper {

    /** 请求接口获取开关值，持久化并应用 */
    public static void fetchSwitches(Context context) {
        new AacStatusRequest(context).request(new AacStatusRequest.AacStatusListener() {
            @Override
            public void onSuccess(EncodingStatusinfo info) {
                // A null info and any failure (onFailure is empty) leave the values saved and
                // applied earlier unchanged.
                if (info != null) {
                    applySwitches(info.getEncodingType(), info.getDecodingType());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError ktvError) {}
        });
    }

    /** 持久化开关值并应用到 EnvironmentConfig */
    public static void applySwitches(int encodeSwitch, int decodeSwitch) {
        KtvPreferences.putInt("keyAACEncodeSwitch", encodeSwitch);
        KtvPreferences.putInt("keyAACDecodeSwitch", decodeSwitch);
        // The values are saved before they are applied, so restoreSwitches reads back this same
        // pair. Key 30002 takes the encode value and 30003 the decode value.
        EnvironmentConfig.getInstance().set(30002, encodeSwitch);
        EnvironmentConfig.getInstance().set(30003, decodeSwitch);
    }

    /** 从本地恢复上次保存的开关值 */
    public static void restoreSwitches() {
        // Each switch defaults to 0 when nothing was ever saved.
        int encodeSwitch = KtvPreferences.getInt("keyAACEncodeSwitch", 0);
        int decodeSwitch = KtvPreferences.getInt("keyAACDecodeSwitch", 0);
        EnvironmentConfig.getInstance().set(30002, encodeSwitch);
        EnvironmentConfig.getInstance().set(30003, decodeSwitch);
    }
}
