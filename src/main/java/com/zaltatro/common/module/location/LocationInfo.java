/*
 * Plain holder for one location fix, filled field by field through its setters; LocationReporter
 * builds one per location event and passes it to LocationRecorder.
 */
package com.zaltatro.common.module.location;

public class LocationInfo {
    private String address;
    private String city;
    private String district;
    private double latitude;
    private double longitude;
    private String poi;
    private String provider;

    public void setCity(String city) {
        this.city = city;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
