package com.zaltatro.ktv.android.events;

public class CityChangeEvent {
    private int cityCode;
    private String cityName;

    public int getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

}
