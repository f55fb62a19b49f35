package com.zaltatro.android.app.dialog.option;

import android.app.Activity;
import android.view.View;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;

/**
 * 提示框：标题、一段文字和取消、确定两个按钮（确定只在设了文字时显示），点确定做调用者给的事。
 */
public class OptionDialog extends MessagePopDialog {

    private View.OnClickListener positiveListener;
    private boolean positiveVisible = false;
    private boolean negativeVisible = true;

    public OptionDialog(Activity activity) {
        super(activity != null ? activity : KGCommonApplication.getContext());
        updateButtons();
    }

    public void setPositiveText(CharSequence text) {
        setPositiveHint(text);
        positiveVisible = true;
        updateButtons();
    }

    public void setNegativeText(CharSequence text) {
        setNegativeHint(text);
    }

    public void setNegativeVisible(boolean visible) {
        negativeVisible = visible;
        updateButtons();
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    private void updateButtons() {
        // 0 只有取消，1 只有确定，2 两个都有，3 没有按钮
        setButtonMode(positiveVisible ? (negativeVisible ? 2 : 1) : (negativeVisible ? 0 : 3));
    }

    @Override
    protected void onPositiveBtnClick() {
        if (positiveListener != null) {
            positiveListener.onClick(getPositiveButton());
        }
    }
}
