package com.zaltatro.common.widget.pressedLayout;

/**
 * 按下时改变背景的布局：enable 为 true 时，状态变化交给 changeDrawableState。
 */
public interface IPressedBGTrans {
    void setEnable(boolean enable);

    void changeDrawableState();
}
