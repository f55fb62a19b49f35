/*
 * A RecyclerView that measures to the full height of its content instead of scrolling inside its
 * parent.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.datacollect.view.KgDataRecylerView;
import com.zaltatro.common.utils.LogUtils;

/**
 * 不内嵌滚动的RecyclerView
 *
 */
public class NoScrollRecycleView extends KgDataRecylerView {

    public NoScrollRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST with a very large size lets the children set the height; the shift by 2 keeps
        // that size inside the MeasureSpec size bits.
        int expandHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        try {
            super.onMeasure(widthSpec, expandHeightSpec);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.error(e);
        }
    }
}
