// Stand-in for the Tencent location SDK's manager (com.tencent.map.geolocation
// .TencentLocationManager), which no package registry serves. It keeps the user's privacy consent.
package com.tencent.map.geolocation;

public final class TencentLocationManager {

    private static boolean userAgreePrivacy;

    private TencentLocationManager() {
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }
}
