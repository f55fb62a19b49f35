package com.zaltatro.common.dialog8;

/**
 * 对话框的点击回调：取消键、确定键和选项行。只关心其中几种的实现可以不写其余的。
 */
public interface DialogClickListener {

    default void onNegativeClick() {
    }

    default void onPositiveClick() {
    }

    default void onOptionClick(OptionRow optionRow) {
    }
}
