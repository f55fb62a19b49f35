package com.zaltatro.common.widget.swipemenulistview;

/**
 * 给每一行建侧滑菜单。
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
