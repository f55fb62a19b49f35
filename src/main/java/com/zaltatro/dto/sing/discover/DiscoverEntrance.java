package com.zaltatro.dto.sing.discover;

public class DiscoverEntrance {
    public static final int SONG_ENTRANCE_VALID = 1;

    private int entrance;
    private String title;
    private boolean icon;
    private boolean h5Url;
    private String subTitle;

    public int getEntrance() {
        return entrance;
    }

    public void setEntrance(int entrance) {
        this.entrance = entrance;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getIcon() {
        return icon;
    }

    public boolean getH5Url() {
        return h5Url;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

}
