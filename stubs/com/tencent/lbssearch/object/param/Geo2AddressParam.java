// Stand-in for the Tencent location search SDK's reverse geocoding query (com.tencent.lbssearch.object
// .param.Geo2AddressParam), which no package registry serves: the point whose address is asked for.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Geo2AddressParam {

    public LatLng location;
    public boolean getPoi;

    public Geo2AddressParam location(LatLng location) {
        this.location = location;
        return this;
    }

    public Geo2AddressParam getPoi(boolean getPoi) {
        this.getPoi = getPoi;
        return this;
    }
}
