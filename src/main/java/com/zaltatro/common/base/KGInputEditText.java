package com.zaltatro.common.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 带提示图标的输入框：输入内容有误时显示提示图标（setShowTipIcon），
 * 文字变化与焦点变化回调给页面
 */
public class KGInputEditText extends LinearLayout {

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }

    public interface OnFocusChangedListener {
        void onFocusChanged(View view, boolean hasFocus);
    }

    private final EditText editText;
    private final ImageView tipIcon;
    private OnTextChangedListener textChangedListener;
    private OnFocusChangedListener focusChangedListener;

    public KGInputEditText(Context context) {
        this(context, null);
    }

    public KGInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new EditText(context);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            editText.setHint(a.getText(0));
            a.recycle();
        }
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        tipIcon = new ImageView(context);
        tipIcon.setImageResource(android.R.drawable.ic_dialog_alert);
        tipIcon.setVisibility(View.GONE);
        addView(tipIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangedListener != null) {
                    textChangedListener.onTextChanged(s.toString());
                }
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangedListener != null) {
                    focusChangedListener.onFocusChanged(KGInputEditText.this, hasFocus);
                }
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    public void setShowTipIcon(boolean show) {
        tipIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean isTipShowing() {
        return tipIcon.getVisibility() == View.VISIBLE;
    }

    public void setOnTextChanged(OnTextChangedListener listener) {
        this.textChangedListener = listener;
    }

    public void setOnFocusChangedListener(OnFocusChangedListener listener) {
        this.focusChangedListener = listener;
    }
}
