package com.zaltatro.android.app.minigame.entity;

/** One mini game: its id, name and icon. */
public class AppItem {
    private int appid;
    private String name;
    private String icon;

    public int getAppid() {
        return appid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
