package com.zaltatro.android.common.widget;

import android.view.Menu;

/**
 * 标题栏菜单键弹出的筛选菜单的设置：可勾选时弹出的菜单里第 selection 项打勾。
 */
public class TitlePopupMenu {
    private int width;
    private boolean checkable;
    private int selection = -1;

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    /** 把勾选状态放到刚填好的菜单上 */
    public void applyTo(Menu menu) {
        if (!checkable || menu.size() == 0) {
            return;
        }
        menu.setGroupCheckable(0, true, true);
        if (selection >= 0 && selection < menu.size()) {
            menu.getItem(selection).setChecked(true);
        }
    }
}
