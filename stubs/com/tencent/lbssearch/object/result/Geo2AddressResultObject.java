// Stand-in for the Tencent location search SDK's reverse geocoding result
// (com.tencent.lbssearch.object.result.Geo2AddressResultObject), which no package registry serves.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.AdInfo;
import com.tencent.lbssearch.httpresponse.Poi;

import java.util.List;

public class Geo2AddressResultObject {

    /** The address found at a point. */
    public static class ReverseAddressResult {
        public String address;
        public AddressReference address_reference;
        public AdInfo ad_info;
        public List<Poi> pois;
    }

    /** Landmarks near the point. */
    public static class AddressReference {
        public Poi landmark_l2;
    }

    public ReverseAddressResult result;
}
