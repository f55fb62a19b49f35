/*
 * Replaces device identifiers in outgoing request parameters and headers with an encrypted Android
 * ID, but only for URLs that UrlEncryptUtils accepts. As a chain interceptor it rewrites the
 * request before passing it on. Static helpers give the same masking for a caller's own parameter
 * map or for a single value. Every path compares values against an Android ID and a device ID that
 * are read once when the class loads, and checks names against one combined key set.
 */
package com.zaltatro.fanxing.core.encrypt.interceptor;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.fanxing.allinone.base.net.core.RequestCall;
import com.zaltatro.fanxing.allinone.base.net.core.interceptor.BaseInterceptor;
import com.zaltatro.fanxing.allinone.base.net.core.interceptor.Interceptor;
import com.zaltatro.fanxing.allinone.base.net.request.HttpRequest;
import com.zaltatro.ktv.android.protocol.base.UrlEncryptUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class AndroidIdEncryptInterceptor extends BaseInterceptor {

    private static String TAG = "LiveAndroidIdEncryptInterceptor";

    /**
     * Parameter names treated as device identifiers. The header set overlaps with it, and both are
     * merged into allDeviceKeys.
     */
    private static Set<String> deviceIdKeys = new HashSet<>(Arrays.asList("kfd", "device", "deviceid", "deviceId", "device_id", "deviceNo", "dno", "android_id", "muuid", "mid", "std_imei", "std_dev", "std_anid", "uuid", "anid", "imei"));
    private static Set<String> headerDeviceKeys = new HashSet<>(Arrays.asList("std_anid", "std_dev", "deviceId", "deviceNo", "kfd", "uuid", "device", "dno", "android_id", "device_id", "anid"));

    /**
     * These are read only once, at class load, so later changes in preferences are not seen by
     * this class.
     */
    private static String androidId = AppPreferences.getInstance().getAndroidId(KGCommonApplication.getContext());
    private static String deviceNo = AppPreferences.getInstance().getDeviceId();
    private static final Set<String> allDeviceKeys = new HashSet<>();

    static {
        allDeviceKeys.addAll(deviceIdKeys);
        allDeviceKeys.addAll(headerDeviceKeys);
    }

    @Override
    public void intercept(Interceptor.Chain chain, RequestCall c) {
        HttpRequest request = c.getRequest();
        long start = System.currentTimeMillis();
        boolean wasHit = isHitUrl(request.url);
        if (wasHit) {
            encryptRequest(request);
        }
        if (LogUtils.isDebug()) {
            long end = System.currentTimeMillis();
            LogUtils.debug(TAG, "cost time = " + (end - start) + " and wasHit = " + wasHit);
        }
        super.intercept(chain, c);
    }

    /**
     * Edits the caller's map in place, unlike encryptRequest. It checks any non-null value through
     * toString, so a non-String value whose text contains an ID is replaced too.
     */
    public static void maskDeviceIds(String url, Map<String, Object> oldParams) {
        if (oldParams == null || oldParams.isEmpty()) {
            return;
        }

        if (!isHitUrl(url)) {
            return;
        }

        for (String key : allDeviceKeys) {
            if (oldParams.containsKey(key)) {
                Object valueO = oldParams.get(key);
                if (valueO == null) {
                    continue;
                }
                String value = valueO.toString();
                if (value.contains(androidId) || value.contains(deviceNo)) {
                    oldParams.put(key, DeviceUtils.getEncryptedAndroidId());
                }
            }
        }
    }

    private static void encryptRequest(HttpRequest request) {
        if (request == null) {
            return;
        }
        Map<String, Object> oldParams = request.params;
        if (oldParams == null || oldParams.isEmpty()) {
            return;
        }

        // Works on a copy and assigns it back to request.params, so the map first attached to the
        // request is left unchanged. Only String values are checked here.
        Map<String, Object> newParams = new HashMap<>(oldParams);
        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "encryptAndroidId oldParams = " + oldParams);
            LogUtils.debug(TAG, "encryptAndroidId keySets = " + allDeviceKeys);
        }
        for (String key : allDeviceKeys) {
            if (newParams.containsKey(key)) {
                Object valueO = newParams.get(key);
                if (!(valueO instanceof String)) {
                    continue;
                }
                String value = (String) valueO;
                if (value.contains(androidId) || value.contains(deviceNo)) {
                    newParams.put(key, DeviceUtils.getEncryptedAndroidId());
                }
            }
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "encryptAndroidId newParams = " + newParams);
        }
        request.params = newParams;

        // Replace device id headers
        Header[] headers = request.headers;
        if (headers != null) {
            for (int i = 0; i < headers.length; i++) {
                Header header = headers[i];
                // A header name must match a key exactly, including case. A matching header is
                // replaced in the same array slot, whatever its value.
                if (allDeviceKeys.contains(header.getName())) {
                    headers[i] = new BasicHeader(header.getName(), DeviceUtils.getEncryptedAndroidId());
                }
            }
        }
    }

    public static boolean isHitUrl(String url) {
        if (url == null || url.isEmpty()) return false;
        boolean wasHit = false;
        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "checkUrlWasHit url = " + url);
        }
        // A URL counts as hit when either the primary check or the secondary check accepts it.
        if (UrlEncryptUtils.isEncryptPrimary(url) || UrlEncryptUtils.isEncryptSecondary(url, false)) {
            wasHit = true;
        }
        return wasHit;
    }

    /**
     * Returns null for null, and the encrypted Android ID when the text contains either stored ID.
     * Any other value comes back as its own toString text.
     */
    public static String maskDeviceId(Object oldValue) {
        if (oldValue == null) {
            return null;
        }
        String value = oldValue.toString();
        if (value.contains(androidId) || value.contains(deviceNo)) {
            return DeviceUtils.getEncryptedAndroidId();
        }
        return oldValue.toString();
    }

}
