package com.zaltatro.common.datacollect.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 应用内 RecyclerView 列表的基类，列表页在布局里直接使用或在其上扩展（如不内嵌滚动的列表）
 */
public class KgDataRecylerView extends RecyclerView {

    public KgDataRecylerView(Context context) {
        super(context);
    }

    public KgDataRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KgDataRecylerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
