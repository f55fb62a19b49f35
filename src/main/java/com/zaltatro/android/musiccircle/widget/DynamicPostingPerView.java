package com.zaltatro.android.musiccircle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 发动态页的“允许推荐给其他人”一行：勾选框和文字。
 */
public class DynamicPostingPerView extends LinearLayout {
    private final CheckBox checkBox;
    private final TextView messageView;

    public DynamicPostingPerView(Context context) {
        this(context, null);
    }

    public DynamicPostingPerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(context);
        messageView = new TextView(context);
        addView(checkBox);
        addView(messageView);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public TextView getMessageTextView() {
        return messageView;
    }
}
