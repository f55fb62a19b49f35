package com.zaltatro.ktv.android.event.model;

public class PlayerSelectEvent {
    public String cityName;
    public int cityCode;

    public PlayerSelectEvent(String cityName, int cityCode) {
        this.cityName = cityName;
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCityCode() {
        return cityCode;
    }

}
