package com.zaltatro.android.app.dialog.base;

import android.support.v4.app.DialogFragment;

/**
 * 列表对话框的基类。
 */
public class ListDialogBase extends DialogFragment {
}
