package com.zaltatro.common.observablescroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可观察滚动的列表的基类（列表控件本身）。
 */
public class ObservableListView extends ListView {

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
