package com.zaltatro.common.useraccount.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zaltatro.common.base.KGInputEditText;

/**
 * 密码框旁的“显示密码”按钮：点一下在明文和密码之间切换所绑定的输入框，光标留在末尾。
 */
public class CheckPasswordImageView extends ImageView {
    private KGInputEditText inputEditText;
    private boolean passwordShown = false;

    public CheckPasswordImageView(Context context) {
        this(context, null);
    }

    public CheckPasswordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(android.R.drawable.ic_menu_view);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordShown(!passwordShown);
            }
        });
    }

    /**
     * 绑定输入框，输入框先按密码显示
     */
    public void setInputEditText(KGInputEditText inputEditText) {
        this.inputEditText = inputEditText;
        setPasswordShown(false);
    }

    private void setPasswordShown(boolean shown) {
        passwordShown = shown;
        setSelected(shown);
        if (inputEditText == null) {
            return;
        }
        EditText editText = inputEditText.getEditText();
        editText.setInputType(InputType.TYPE_CLASS_TEXT
                | (shown ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        editText.setSelection(editText.getText().length());
    }
}
