package com.zaltatro.android.launcher;

import android.content.Context;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

/**
 * 一个容器（首页入口或更多入口）的格子：入口按行排成每行4格，getShortcutsAndWidgets() 是放入口的网格。
 */
public class CellLayout extends LinearLayout {

    public static final int COLUMNS = 4;

    private final GridLayout shortcuts;

    public CellLayout(Context context, long containerId, long screenId) {
        super(context);
        shortcuts = new GridLayout(context);
        shortcuts.setColumnCount(COLUMNS);
        addView(shortcuts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public GridLayout getShortcutsAndWidgets() {
        return shortcuts;
    }

    public static class ShortcutHolder {
        public final View view;

        public ShortcutHolder(View view) {
            this.view = view;
        }
    }
}
