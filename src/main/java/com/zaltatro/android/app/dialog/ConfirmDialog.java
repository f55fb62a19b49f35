package com.zaltatro.android.app.dialog;

import android.content.Context;

import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;

/**
 * 确认对话框：一段说明，确认和取消两个按钮，结果交给{@link Callback}。
 */
public class ConfirmDialog extends MessagePopDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setCallback(final Callback callback) {
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onPositiveClick() {
                callback.onPositiveClick();
            }

            @Override
            public void onNegativeClick() {
                callback.onNegativeClick();
            }

            @Override
            public void onOptionClick(OptionRow row) {
            }
        });
    }

    public interface Callback {
        void onPositiveClick();

        void onNegativeClick();
    }
}
