/*
 * Runs once the privacy policy is accepted. It first lets the privacy monitor allow
 * device-identifier calls, then initialises the ad SDK and common app setup, and sets consent on
 * the Tencent location and map SDKs. A null context does nothing.
 */
package com.zaltatro.android.app;

import android.content.Context;

import com.ad.init.AdSdkInitializer;
import com.zaltatro.common.PMonitorManager;
import com.zaltatro.common.app.CommonAppInitializer;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;

public class PrivacyInitializer {

    public static void initPrivacy(Context context){
        if (context == null){
            return;
        }

        // 同意隐私政策后隐私监控放开设备标识类的调用
        PMonitorManager.getInstance().setPolicyAllowed(true);

        AdSdkInitializer.init(context);

        CommonAppInitializer.attach(context.getApplicationContext());

        //定位
        TencentLocationManager.setUserAgreePrivacy(true);

        TencentMapInitializer.setAgreePrivacy(true);

    }

}
