package com.zaltatro.common.base.graymode;

import android.app.Dialog;
import android.content.Context;

/**
 * 应用对话框的基类（全局灰色模式下显示的对话框由它派生）
 */
public class GrayModeDialog extends Dialog {

    public GrayModeDialog(Context context) {
        super(context);
    }

    public GrayModeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
