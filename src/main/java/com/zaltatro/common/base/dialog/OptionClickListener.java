package com.zaltatro.common.base.dialog;

/**
 * 选项对话框的点击回调
 */
public interface OptionClickListener {

    /**
     * @param position 选项序号，从0开始
     */
    void onOptionClick(int position);

    /**
     * 点击了取消
     */
    void onNegativeClick();
}
