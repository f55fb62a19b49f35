package com.zaltatro.android.mymusic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可拖动排序的本地音乐列表的基类。
 */
public abstract class AbsDragLocalListView extends ListView {

    public AbsDragLocalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
