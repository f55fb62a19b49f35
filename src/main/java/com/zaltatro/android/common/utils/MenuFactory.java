package com.zaltatro.android.common.utils;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;

/**
 * 不挂在 Activity 上的菜单：快捷菜单等先把菜单项建好，再交给列表或弹窗显示。
 */
public class MenuFactory {

    public static Menu newMenu(Context context) {
        return new MenuBuilder(context);
    }
}
