package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 菜单项上的红点：没有数目时隐藏；TYPE_NUMBER 显示数目（超过 99 显示 "99+"），其他样式只显示一个点。
 */
public class RedTextView extends TextView {

    public static final int TYPE_DOT = 0;
    public static final int TYPE_NUMBER = 1;

    public RedTextView(Context context) {
        super(context);
    }

    public RedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showRed(int count, int type) {
        if (count <= 0) {
            setVisibility(View.GONE);
            return;
        }
        setText(type == TYPE_NUMBER ? (count > 99 ? "99+" : String.valueOf(count)) : "");
        setVisibility(View.VISIBLE);
    }
}
