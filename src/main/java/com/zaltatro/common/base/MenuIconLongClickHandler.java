package com.zaltatro.common.base;

/**
 * Stand-in for the long press on the main screen's menu icon, which in the music app opens an
 * entry this app does not hold: the press does nothing and is left unconsumed, so the icon's
 * normal click still applies.
 */
public class MenuIconLongClickHandler {

    private static final MenuIconLongClickHandler INSTANCE = new MenuIconLongClickHandler();

    public static MenuIconLongClickHandler getInstance() {
        return INSTANCE;
    }

    /** 长按是否已处理：没有长按要做的事，false */
    public boolean handleLongClick() {
        return false;
    }
}
