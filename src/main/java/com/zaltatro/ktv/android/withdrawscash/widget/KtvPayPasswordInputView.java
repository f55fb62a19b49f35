package com.zaltatro.ktv.android.withdrawscash.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付密码输入框：六个格子，每格显示一个圆点；键盘（PasswordDialog）按位写入，六位都填上时把密码交给监听。
 */
public class KtvPayPasswordInputView extends LinearLayout {

    private static final int LENGTH = 6;

    private final TextView[] cells = new TextView[LENGTH];
    private final String[] digits = new String[LENGTH];
    private PasswordInputFinishListener listener;

    public KtvPayPasswordInputView(Context context) {
        this(context, null);
    }

    public KtvPayPasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            addView(cells[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        clearInput();
    }

    /** 第 index 位写入 text（空串为删除） */
    public void setInputText(int index, String text) {
        if (index < 0 || index >= LENGTH) {
            return;
        }
        digits[index] = text == null ? "" : text;
        cells[index].setText(digits[index].length() > 0 ? "●" : "");
        StringBuilder password = new StringBuilder();
        for (String digit : digits) {
            password.append(digit);
        }
        if (password.length() == LENGTH && listener != null) {
            listener.onPasswordInputFinish(password.toString());
        }
    }

    public void clearInput() {
        for (int i = 0; i < LENGTH; i++) {
            digits[i] = "";
            cells[i].setText("");
        }
    }

    public void setOnPasswordInputFinishListener(PasswordInputFinishListener listener) {
        this.listener = listener;
    }

    public interface PasswordInputFinishListener {
        void onPasswordInputFinish(String password);
    }
}
