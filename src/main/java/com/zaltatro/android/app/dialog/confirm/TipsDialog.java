package com.zaltatro.android.app.dialog.confirm;

import android.app.Activity;
import android.view.View;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;

/**
 * 提示对话框：标题、一段提示和确定按钮，可另加一个动作按钮（点了做一件事，可设为不关闭对话框）。
 */
public class TipsDialog extends MessagePopDialog {

    private View.OnClickListener actionListener;
    private boolean dismissOnAction = true;

    public TipsDialog(Activity activity) {
        super(activity != null ? activity : KGCommonApplication.getContext());
        setButtonMode(1);
    }

    public void setActionButtonVisible(boolean visible) {
        setButtonMode(visible ? 2 : 1);
    }

    /** 点了动作按钮后是否关闭对话框，默认关闭 */
    public void setDismissOnAction(boolean dismiss) {
        dismissOnAction = dismiss;
        setDismissOnClickView(dismiss);
    }

    public void setOnActionClickListener(View.OnClickListener listener) {
        actionListener = listener;
    }

    @Override
    protected void onNegativeBtnClick() {
        if (actionListener != null) {
            actionListener.onClick(getNegativeButton());
        }
    }

    @Override
    protected void onPositiveBtnClick() {
        // 动作按钮不关闭对话框时，确定按钮仍然关闭它
        if (!dismissOnAction) {
            dismiss();
        }
    }
}
