package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 不滚动的列表：把适配器的每一项按顺序排成 LinearLayout 的子视图（适合放在 ScrollView 里的
 * 短列表），数据变化时重排。setChildWeight 大于 0 时每项按该权重平分空间。
 * 重排时像 ListView 一样把已有的子视图交给适配器复用（convertView），留下的项保留原来的视图，
 * 手指正按着或刚点下的项不会被换掉而丢了这次点击。
 */
public class LinearListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private int childWeight;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public LinearListView(Context context) {
        super(context);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // 另一个适配器的视图不交给这个适配器复用
        removeAllViews();
        setupChildren();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        setupChildren();
    }

    public void setChildWeight(int weight) {
        this.childWeight = weight;
        setupChildren();
    }

    private void setupChildren() {
        int index = 0;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View old = getChildAt(index);
            View child = adapter.getView(i, old, this);
            if (child == null) {
                continue;
            }
            if (childWeight > 0) {
                LayoutParams lp = getOrientation() == HORIZONTAL
                        ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, childWeight)
                        : new LayoutParams(LayoutParams.MATCH_PARENT, 0, childWeight);
                child.setLayoutParams(lp);
            }
            if (onItemClickListener != null && adapter.isEnabled(i)) {
                final int position = i;
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(LinearListView.this, v, position, adapter.getItemId(position));
                    }
                });
            } else {
                child.setOnClickListener(null);
            }
            if (child != old) {
                if (old != null) {
                    removeViewAt(index);
                }
                addView(child, index);
            }
            index++;
        }
        if (getChildCount() > index) {
            removeViews(index, getChildCount() - index);
        }
    }
}
