package com.dalvatec.linfaxin.recyclerview.overscroll.layout;

/**
 * A layout manager that can hold its list pulled past the top by a given height (a refresh
 * header's height while it is ready or loading; 0 to let go).
 */
public interface OverScrollCapable {
    void setOverScrollHeight(int height);
}
