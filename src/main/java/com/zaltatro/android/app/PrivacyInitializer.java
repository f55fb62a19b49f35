package com.zaltatro.android.app;

import android.content.Context;

import com.ad.init.AdSdkInitializer;
import com.zaltatro.common.app.CommonAppInitializer;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;

public class PrivacyInitializer {

    /**
     * A null context returns before any SDK is initialized.
     */
    public static void initPrivacy(Context context){
        if (context == null){
            return;
        }

        AdSdkInitializer.init(context);

        // The application context is passed, not the caller's, so no activity is held.
        CommonAppInitializer.attach(context.getApplicationContext());

        //定位
        TencentLocationManager.setUserAgreePrivacy(true);

        TencentMapInitializer.setAgreePrivacy(true);

    }

}
