package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在可滚动容器里的 GridView：按全部内容的高度测量，自身不滚动。
 */
public class LimitedGridView extends GridView {

    public LimitedGridView(Context context) {
        super(context);
    }

    public LimitedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expand);
    }
}
