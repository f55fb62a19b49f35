package com.zaltatro.common.widget.swipemenulistview;

import android.content.Context;

/**
 * 侧滑菜单里的一项：背景色（颜色资源）、宽度（像素，或 WRAP_CONTENT）、文字及其大小和颜色。
 */
public class SwipeMenuItem {
    private final Context context;
    private int backgroundRes;
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setBackground(int colorRes) {
        this.backgroundRes = colorRes;
    }

    public int getBackground() {
        return backgroundRes;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** 文字大小（sp） */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
