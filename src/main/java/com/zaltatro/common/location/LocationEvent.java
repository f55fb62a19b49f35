package com.zaltatro.common.location;

/**
 * One location result handed to a {@link BaseLocationListener}: the coordinates, the address
 * parts resolved for them, and the result code (locType 0 is a fix, any other value a failure,
 * explained by the description).
 */
public class LocationEvent {
    /** locType of a result that has a fix */
    public static final int TYPE_SUCCESS = 0;
    /** locType when no provider gave a fix before the time-out */
    public static final int TYPE_TIMEOUT = 62;
    /** locType when no location provider is enabled */
    public static final int TYPE_NO_PROVIDER = 63;

    private double latitude;
    private double longitude;
    private float accuracy;
    private int locType;
    private String provider;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String address;
    private String poi;
    private String description;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "LocationEvent{" + locType + ", " + latitude + "," + longitude + ", " + city + "}";
    }
}
