package com.zaltatro.dto.sing.song.newsongs;

public class SingerTypeInfo {
    private int iconType;
    private String singerName;
    private int singerId;
    private String imgUrl;
    private String iconName;

    public int getIconType() {
        return iconType;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public int getSingerId() {
        return singerId;
    }

    public void setSingerId(int singerId) {
        this.singerId = singerId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIconName() {
        return iconName;
    }

}
