package com.zaltatro.common.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 弹出式对话框的基类。
 */
public abstract class PopupDialog extends Dialog {

    protected PopupDialog(Context context) {
        super(context);
    }
}
