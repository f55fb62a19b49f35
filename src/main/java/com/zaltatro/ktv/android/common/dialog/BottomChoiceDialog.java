package com.zaltatro.ktv.android.common.dialog;

import android.content.Context;
import android.widget.TextView;

import com.zaltatro.common.dialog8.listbottom.BottomListDialog;

/**
 * 底部选项弹窗，标题栏可由子类在 createTitleView 里换成自己的布局（并把标题文字控件放进 titleView）。
 */
public class BottomChoiceDialog extends BottomListDialog {

    protected TextView titleView;

    public BottomChoiceDialog(Context context, CharSequence[] items, CharSequence[] descriptions, int selectIndex) {
        super(context, items, descriptions, selectIndex);
    }

    public void setTitleText(CharSequence text) {
        if (titleView != null) {
            titleView.setText(text);
        } else {
            setHeaderText(text);
        }
    }
}
