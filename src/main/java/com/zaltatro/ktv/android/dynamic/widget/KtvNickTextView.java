package com.zaltatro.ktv.android.dynamic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 用户昵称. 单行显示, 过长时末尾省略; 性别图标由使用者放在右侧 (setCompoundDrawables).
 */
public class KtvNickTextView extends TextView {

    public KtvNickTextView(Context context) {
        this(context, null);
    }

    public KtvNickTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public KtvNickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
    }
}
