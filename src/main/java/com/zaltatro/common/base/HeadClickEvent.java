package com.zaltatro.common.base;

/**
 * 点击了用户头像
 */
public class HeadClickEvent {
    /** 1: a tap not yet counted; -1: counted */
    private int state = 1;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
