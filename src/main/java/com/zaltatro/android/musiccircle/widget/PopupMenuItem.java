package com.zaltatro.android.musiccircle.widget;

/**
 * 音乐圈设置菜单的一项：标题、链接（打开网页的项），tag 是这项的动作编号。
 */
public class PopupMenuItem {
    private String title;
    private String url;
    private Integer tag;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }
}
