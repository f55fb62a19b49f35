package com.zaltatro.ktv.android.record.entity;

/**
 * 录歌菜单的一项：文字、图标与菜单编号（8/9/10 开关耳返，13 投屏等）。
 */
public class MenuItemEntity {

    private final String title;
    private final int iconRes;
    private final int id;

    public MenuItemEntity(String title, int iconRes, int id) {
        this.title = title;
        this.iconRes = iconRes;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getId() {
        return id;
    }
}
