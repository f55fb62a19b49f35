package com.zaltatro.android.app.userfeedback.history.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.dialog8.PopDialog;

/**
 * 反馈页的确认框：一段说明文字和确定、取消按钮。
 */
public class FeedbackConfirmDialog extends PopDialog {

    private TextView contentText;

    public FeedbackConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected View makeBodyView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.setting_confirm_dialog_content_layout, null);
        contentText = (TextView) rootView.findViewById(R.id.content_txt);
        return rootView;
    }

    public void setContentText(CharSequence text) {
        contentText.setText(text);
    }
}
