package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.android.R;

/**
 * 标题栏上可展开菜单的标题：标题文字后带一个箭头。setShowing 决定箭头是否显示，
 * setStyle 为箭头方向：0 向下（菜单收起），1 向上（菜单展开）。
 */
public class TitleBarMenu extends TextView {

    private boolean showing;
    private int style;

    public TitleBarMenu(Context context) {
        super(context);
    }

    public TitleBarMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
        updateArrow();
    }

    public void setStyle(int style) {
        this.style = style;
        updateArrow();
    }

    private void updateArrow() {
        int arrow = !showing ? 0 : (style == 1 ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, arrow, 0);
    }
}
