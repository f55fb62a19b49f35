// Stand-in for the AMap search SDK's coordinate (com.amap.api.services.core.LatLonPoint), which no
// package registry serves, with the short names its caller uses: a() longitude, b() latitude.
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double a() {
        return longitude;
    }

    public double b() {
        return latitude;
    }
}
