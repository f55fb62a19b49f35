package com.zaltatro.ktv.android.share.event;

import com.zaltatro.ktv.android.share.entry.PoiItem;

/**
 * 选好了发布位置。
 */
public class LocationEvent {

    public PoiItem poi;

    public LocationEvent(PoiItem poi) {
        this.poi = poi;
    }
}
