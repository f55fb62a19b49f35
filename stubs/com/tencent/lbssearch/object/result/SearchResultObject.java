// Stand-in for the Tencent location search SDK's result (com.tencent.lbssearch.object.result
// .SearchResultObject), which no package registry serves.
package com.tencent.lbssearch.object.result;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class SearchResultObject {

    /** One place found. */
    public static class SearchResultData {
        public String id;
        public String title;
        public String address;
        public LatLng latLng;
    }

    public List<SearchResultData> data;
}
