package com.zaltatro.common.widget;

/**
 * 字母索引条上手指滑到的字母变化时回调。
 */
public interface OnTouchingLetterChangedListener {
    void onTouchingLetterChanged(String letter);

    /** 手指在索引条上滑动后抬起 */
    void onScrolledAndHandUp();
}
