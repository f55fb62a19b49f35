package com.zaltatro.android.musiccircle.bean;

import com.zaltatro.android.musiccircle.widget.PopupMenuItem;

import java.util.ArrayList;

/**
 * 音乐圈“全部”页头部的设置入口：图标、文字和点开后的菜单项。
 */
public class DynamicMenu {
    public String icon;
    public String title;
    public ArrayList<PopupMenuItem> dynamicMenu;
}
