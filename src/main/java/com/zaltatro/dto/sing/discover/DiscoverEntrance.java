package com.zaltatro.dto.sing.discover;

import android.util.SparseBooleanArray;

public class DiscoverEntrance {
    /** Entrance types (1 to 13) that the song page's entrance row can open. */
    public static final SparseBooleanArray SONG_ENTRANCE_VALID = new SparseBooleanArray();

    static {
        for (int type : new int[] {1, 2, 3, 4, 6, 7, 8, 9, 11, 13}) {
            SONG_ENTRANCE_VALID.put(type, true);
        }
    }

    private int entrance;
    private String title;
    private String icon;
    private String h5Url;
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

    public String getIcon() {
        return icon;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

}
