package com.zaltatro.dto.sing.ads;

public class AdsBannerImage {
    private long bannerId;
    private int gotype;
    private String goUrl;
    private long themeId;
    private String url;

    public long getBannerId() {
        return bannerId;
    }

    public int getGotype() {
        return gotype;
    }

    public String getGoUrl() {
        return goUrl;
    }

    public long getThemeId() {
        return themeId;
    }

    public String getUrl() {
        return url;
    }

}
