package com.zaltatro.common.widget;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

/**
 * 弹出菜单的一项：包着一个 MenuItem（id、标题、图标、带样式参数的 Intent），另记红点的数目和样式。
 */
public class ActionItem {

    private final MenuItem menuItem;
    private int redCount;
    private int redType;

    public ActionItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }

    public int getItemId() {
        return menuItem.getItemId();
    }

    public CharSequence getTitle() {
        return menuItem.getTitle();
    }

    public Drawable getIcon() {
        return menuItem.getIcon();
    }

    public Intent getIntent() {
        return menuItem.getIntent();
    }

    public int getRedCount() {
        return redCount;
    }

    public int getRedType() {
        return redType;
    }

    public void setRed(int count, int type) {
        this.redCount = count;
        this.redType = type;
    }
}
