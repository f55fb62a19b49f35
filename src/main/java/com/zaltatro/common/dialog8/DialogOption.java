package com.zaltatro.common.dialog8;

/**
 * 对话框里的一个选项（选项行）。
 */
public class DialogOption extends OptionRow {

    public DialogOption(CharSequence label) {
        super(label);
    }
}
