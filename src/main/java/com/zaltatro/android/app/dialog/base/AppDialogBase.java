package com.zaltatro.android.app.dialog.base;

import android.app.Activity;
import android.app.Dialog;

/**
 * 应用内对话框的基类，依附于打开它的Activity。
 */
public class AppDialogBase extends Dialog {

    public AppDialogBase(Activity activity) {
        super(activity);
    }
}
