package com.zaltatro.android.app.msgchat.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.common.dialog8.BaseDialog2;

/**
 * 发好友验证申请的对话框：说明文字和一行验证语输入，确定键交给 DialogClickListener。
 */
public class ChatVerifyDialog extends BaseDialog2 {
    private final TextView contentView;
    private final EditText inputView;

    public ChatVerifyDialog(Context context) {
        super(context);
        contentView = new TextView(context);
        inputView = new EditText(context);
        inputView.setSingleLine(true);
        inputView.setHint("说点什么吧");
        addBodyViews(new View[]{contentView, inputView});
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public String getInputText() {
        return inputView.getText().toString().trim();
    }
}
