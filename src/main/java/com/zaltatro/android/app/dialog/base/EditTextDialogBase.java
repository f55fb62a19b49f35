package com.zaltatro.android.app.dialog.base;

import android.app.Activity;

/**
 * 带输入框的对话框的基类。
 */
public class EditTextDialogBase extends AppDialogBase {

    public EditTextDialogBase(Activity activity) {
        super(activity);
    }
}
