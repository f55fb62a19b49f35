package com.zaltatro.common.useraccount.widget;

import android.app.Dialog;
import android.view.View;

/**
 * 帐号弹窗里一个按钮的点击事件：拿到弹窗本身与被点的按钮。
 */
public interface DialogButtonAction {
    void onClick(Dialog dialog, View v);
}
