package com.zaltatro.ktv.android.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 上传页的合唱权限按钮（可合唱 / 不可合唱），选中的一个处于 selected 状态。
 */
public class ShareChorusBtn extends TextView {

    public ShareChorusBtn(Context context) {
        super(context);
    }

    public ShareChorusBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
