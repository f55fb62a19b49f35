// Stand-in for the Tencent map SDK's coordinate (com.tencent.tencentmap.mapsdk.maps.model.LatLng),
// which no package registry serves: a latitude and longitude pair.
package com.tencent.tencentmap.mapsdk.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
