package com.zaltatro.ktv.android.share.entry;

/**
 * 发布作品时选择的位置（POI）。不带参数创建的PoiItem表示"不显示位置"。
 */
public class PoiItem {

    private String poiId;
    private double longitude;
    private double latitude;
    private String title;
    private String address;
    private boolean selected;

    public PoiItem() {
    }

    public PoiItem(String poiId, double longitude, double latitude, String title, String address) {
        this.poiId = poiId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.title = title;
        this.address = address;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setId(String poiId) {
        this.poiId = poiId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public boolean isSelected() {
        return selected;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
