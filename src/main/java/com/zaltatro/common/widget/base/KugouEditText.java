package com.zaltatro.common.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 应用内通用输入框：布局里直接使用，皮肤等子类在其上扩展
 */
public class KugouEditText extends EditText {
    public KugouEditText(Context context) {
        super(context);
    }

    public KugouEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KugouEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
