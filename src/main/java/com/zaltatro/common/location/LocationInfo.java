package com.zaltatro.common.location;

/**
 * Names the page or business that asks for the location (for example "DynamicNearby"), so that
 * a location request and its statistics can be told apart.
 */
public class LocationInfo {

    private final String business;

    private LocationInfo(String business) {
        this.business = business == null ? "" : business;
    }

    public static LocationInfo create(String business) {
        return new LocationInfo(business);
    }

    public String getBusiness() {
        return business;
    }

    @Override
    public String toString() {
        return business;
    }
}
