package com.zaltatro.common.dialog8.popdialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.dialog8.PopDialog;

/**
 * 带一段说明文字、确定和取消两个键的确认框。
 */
public class ConfirmPopDialog extends PopDialog {

    private TextView messageView;

    public ConfirmPopDialog(Context context) {
        super(context);
    }

    @Override
    protected View makeBodyView() {
        // runs from the base constructor, before this class's fields are set
        messageView = new TextView(getContext());
        return messageView;
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }
}
