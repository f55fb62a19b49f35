// Stand-in for the AMap search SDK's result page (com.amap.api.services.poisearch.PoiResult),
// which no package registry serves; b() is the query it answers.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {

    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;

    public PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    public PoiSearch.Query b() {
        return query;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
