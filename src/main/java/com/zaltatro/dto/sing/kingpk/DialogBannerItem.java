package com.zaltatro.dto.sing.kingpk;

public class DialogBannerItem {
    private String url;
    private String img;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

}
