package com.zaltatro.android.app.eq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 输入派对号：逐位输入或删除，显示已输入的数字和未输入的位；输满 {@link #CODE_LENGTH} 位时回调。
 */
public class NumberCodeView extends TextView {

    public static final int CODE_LENGTH = 6;

    public interface CompletedListener {
        void onPartyCodeEntered(String code);
    }

    private final StringBuilder digits = new StringBuilder();
    private CompletedListener completedListener;

    public NumberCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    public void setCompletedListener(CompletedListener listener) {
        this.completedListener = listener;
    }

    public void inputDigit(int digit) {
        if (digits.length() >= CODE_LENGTH) {
            return;
        }
        digits.append(digit);
        refresh();
        if (digits.length() == CODE_LENGTH && completedListener != null) {
            completedListener.onPartyCodeEntered(digits.toString());
        }
    }

    public void deleteLast() {
        if (digits.length() > 0) {
            digits.setLength(digits.length() - 1);
            refresh();
        }
    }

    /** 换成给定的派对号（只取其中的数字，最多 CODE_LENGTH 位）；满位时同样回调 */
    public void setNumber(String number) {
        digits.setLength(0);
        refresh();
        for (int i = 0; number != null && i < number.length(); i++) {
            char c = number.charAt(i);
            if (c >= '0' && c <= '9') {
                inputDigit(c - '0');
            }
        }
    }

    private void refresh() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            if (i > 0) {
                text.append(' ');
            }
            text.append(i < digits.length() ? digits.charAt(i) : '_');
        }
        setText(text);
    }
}
