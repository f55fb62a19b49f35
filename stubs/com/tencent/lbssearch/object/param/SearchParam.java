// Stand-in for the Tencent location search SDK's query (com.tencent.lbssearch.object.param
// .SearchParam), which no package registry serves: a keyword around a point, paged.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class SearchParam {

    /** The area searched: a radius around a point. */
    public static class Nearby {
        public LatLng point;
        public int radius;
        public boolean autoExtend = true;

        public Nearby point(LatLng point) {
            this.point = point;
            return this;
        }

        public Nearby r(int radius) {
            this.radius = radius;
            return this;
        }

        public Nearby autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }
    }

    public final String keyword;
    public final Nearby boundary;
    public int pageSize = 10;
    public int pageIndex = 1;
    public boolean orderByDistance;

    public SearchParam(String keyword, Nearby boundary) {
        this.keyword = keyword;
        this.boundary = boundary;
    }

    public SearchParam pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SearchParam pageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public SearchParam orderby(boolean byDistance) {
        this.orderByDistance = byDistance;
        return this;
    }
}
