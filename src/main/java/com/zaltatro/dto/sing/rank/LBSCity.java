package com.zaltatro.dto.sing.rank;

public class LBSCity {
    private String cityName;
    private String cityCode;
    private String viewCityName;

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getViewCityName() {
        return viewCityName;
    }

}
