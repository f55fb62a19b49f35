package com.zaltatro.common.dialog8;

/**
 * 对话框点击回调；选项为 DialogOption 时转到 onOptionClick(DialogOption)。
 */
public interface OnDialogClickListener extends DialogClickListener {

    @Override
    default void onOptionClick(OptionRow optionRow) {
        if (optionRow instanceof DialogOption) {
            onOptionClick((DialogOption) optionRow);
        }
    }

    default void onOptionClick(DialogOption option) {
    }
}
