package com.zaltatro.dto.sing.nearby;

public class TangAoiinfo {
    private int communityCode;
    private double longitude;
    private double latitude;
    private boolean tangName;

    public int getCommunityCode() {
        return communityCode;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public boolean getTangName() {
        return tangName;
    }

}
