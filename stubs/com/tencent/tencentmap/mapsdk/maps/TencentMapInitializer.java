// Stand-in for the Tencent map SDK's initializer (com.tencent.tencentmap.mapsdk.maps
// .TencentMapInitializer), which no package registry serves. It keeps the user's privacy consent.
package com.tencent.tencentmap.mapsdk.maps;

public final class TencentMapInitializer {

    private static boolean agreePrivacy;

    private TencentMapInitializer() {
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }
}
