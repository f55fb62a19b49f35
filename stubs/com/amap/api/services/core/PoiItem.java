// Stand-in for the AMap search SDK's place (com.amap.api.services.core.PoiItem), which no package
// registry serves, with the short names its caller uses: f() id, g() title, h() point, i() address.
package com.amap.api.services.core;

public class PoiItem {

    private final String id;
    private final String title;
    private final LatLonPoint point;
    private final String address;

    public PoiItem(String id, LatLonPoint point, String title, String address) {
        this.id = id;
        this.point = point;
        this.title = title;
        this.address = address;
    }

    public String f() {
        return id;
    }

    public String g() {
        return title;
    }

    public LatLonPoint h() {
        return point;
    }

    public String i() {
        return address;
    }
}
