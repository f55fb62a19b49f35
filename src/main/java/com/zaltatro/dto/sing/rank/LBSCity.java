package com.zaltatro.dto.sing.rank;

public class LBSCity {
    private String cityName;
    private int cityCode;
    private String viewCityName;

    public String getCityName() {
        return cityName;
    }

    public int getCityCode() {
        return cityCode;
    }

    public String getViewCityName() {
        return viewCityName;
    }

}
