package com.zaltatro.common.datacollect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 应用内列表控件的基类，列表页在布局里直接使用或在其上扩展（如宫格列表）
 */
public class KgListView extends ListView {

    public KgListView(Context context) {
        super(context);
    }

    public KgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KgListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
