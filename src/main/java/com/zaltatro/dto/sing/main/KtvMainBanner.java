package com.zaltatro.dto.sing.main;

public class KtvMainBanner {
    public long bannerId;
    private String title;
    public String url2;
    private int type;
    private String goUrl;
    private String themeType;
    private String moduleId;
    private String data;

    public long getBannerId() {
        return bannerId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl2() {
        return url2;
    }

    public int getType() {
        return type;
    }

    public String getGoUrl() {
        return goUrl;
    }

    public String getThemeType() {
        return themeType;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getData() {
        return data;
    }

}
