package com.zaltatro.common.dialog8;

/**
 * 对话框点击回调（取消键、确定键和选项行，见 DialogClickListener）。
 */
public interface OnDialogClickListener extends DialogClickListener {
}
