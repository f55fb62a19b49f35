package com.zaltatro.android.app.dialog.base;

import android.support.v4.app.DialogFragment;

/**
 * 选择对话框的基类：子类处理选项的点击，选中后dismiss()关闭。
 */
public class BaseSelectDialog extends DialogFragment {
}
