package com.zaltatro.common.dialog8;

/**
 * 选项式对话框的点击回调（选项行、确定、取消）。
 */
public interface OnOptionClickListener extends DialogClickListener {
}
