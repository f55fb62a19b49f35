/*
 * Builds the shared parameter map for network requests: app id, client version, time in seconds, a
 * signature over these and the app secret, then user and device fields from UserEnvironment and
 * DeviceUtils.
 */
package com.zaltatro.common.utils;

import android.content.Context;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 网络请求的通用请求参数
 */
public class RequestParamsUtils {

    public static Map<String, Object> buildRequestParams(Context context){

        String appId = com.zaltatro.android.ads.AppIdHelper.getAppId();
        String appSecretKey = MainConfigManager.getInstance().getString(AppConfigKey.APP_SECRET);
        String clientver = String.valueOf(DeviceUtils.getVersionCode(context));
        // This seconds value is both signed and sent as clienttime.
        long clientTime = System.currentTimeMillis() / 1000;
        StringCipher timeStringCipher = new StringCipher();
        // The signed text is the plain concatenation of app id, secret, version and time, e.g. "1"
        // + "s" + "20" + "123" gives "1s20123".
        String originKey = appId + appSecretKey + clientver + String.valueOf(clientTime);
        String signature = timeStringCipher.encrypt(originKey);

        final String mid = StringUtils.toMid(DeviceUtils.getDeviceId(context));

        Map<String, Object> requestParams = new HashMap<>();
        // A non-numeric app id is logged and the appid entry is left out, while the rest of the
        // map is still built.
        try {
            requestParams.put("appid", Integer.valueOf(appId));
        } catch (NumberFormatException e) {
            LogUtils.error(e);
        }

        requestParams.put("clientver", Integer.valueOf(clientver));
        requestParams.put("platform", "android");
        requestParams.put("clienttime", clientTime);
        requestParams.put("key", signature);
        // userid is sent as a String, appid and clientver as Integer, and clienttime as Long.
        requestParams.put("userid", "" + UserEnvironment.getUserId());
        requestParams.put("mid", mid);
        requestParams.put("area_code", UserEnvironment.getAreaCode());
        requestParams.put("clienttoken", UserEnvironment.getToken());




        return requestParams;
    }


}
