package com.zaltatro.android.common.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * 设置页升级提示框的基类：挂在一个页面上的普通对话框，子类在onContentChanged里绑定布局里的控件。
 */
public class AppDownloadNotification extends Dialog {

    public AppDownloadNotification(Activity activity) {
        super(activity);
    }
}
