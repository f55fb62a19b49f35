package com.zaltatro.common.location;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a fix to the server: the coordinates and the address parts are posted as a form to the
 * lbs service address that KtvConfig holds.
 */
public class LocationUploader {
    private static final String TAG = "LocationUploader";

    public static void upload(double longitude, double latitude, String province, String district, String city) {
        Map<String, Object> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("province", province == null ? "" : province);
        params.put("district", district == null ? "" : district);
        params.put("city", city == null ? "" : city);
        send(params);
    }

    /** 上报一次定位：坐标、精度（米）、地址和定位来源 */
    public static void upload(double longitude, double latitude, float accuracy, String address, String provider) {
        Map<String, Object> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("accuracy", accuracy);
        params.put("address", address == null ? "" : address);
        params.put("provider", provider == null ? "" : provider);
        send(params);
    }

    private static void send(Map<String, Object> params) {
        new KtvHttpClient().send(null, KtvConfig.lbsUrl + "/location/report", params, new KtvHttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response) {
                LogUtils.debug(TAG, "uploaded: " + statusCode);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                LogUtils.debug(TAG, "upload failed: " + statusCode + " " + error);
            }
        });
    }
}
