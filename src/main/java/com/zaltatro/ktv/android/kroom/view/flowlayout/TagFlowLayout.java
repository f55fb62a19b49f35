package com.zaltatro.ktv.android.kroom.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout whose children come from a TagAdapter and can be selected by tapping them: a tap
 * toggles the tag; with a maximum of one a tap moves the selection, with a larger maximum taps past
 * it are ignored (0 means no maximum). With equal spacing each row holds spanCount tags of the same
 * width, filling the container width given.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectList);
    }

    private TagAdapter adapter;
    private OnSelectListener onSelectListener;
    private int maxSelectCount = -1;
    private int containerViewWidth;
    private boolean equalSpacing;
    private int spanCount = 1;
    private int itemHorizontalSpacing;
    private int itemVerticalSpacing;
    private final Set<Integer> selected = new HashSet<Integer>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setContainerViewWidth(int width) {
        this.containerViewWidth = width;
    }

    public void setEqualSpacing(boolean equalSpacing) {
        this.equalSpacing = equalSpacing;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    public void setItemHorizontalSpacing(int spacing) {
        this.itemHorizontalSpacing = spacing;
    }

    public void setItemVerticalSpacing(int spacing) {
        this.itemVerticalSpacing = spacing;
    }

    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        selected.clear();
        selected.addAll(adapter.getSelectedPositions());
        buildViews();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    /** A copy of the selected positions. */
    public Set<Integer> getSelectedList() {
        return new HashSet<Integer>(selected);
    }

    @Override
    public void onChanged() {
        selected.clear();
        selected.addAll(adapter.getSelectedPositions());
        buildViews();
    }

    @SuppressWarnings("unchecked")
    private void buildViews() {
        removeAllViews();
        int count = adapter.getCount();
        int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (equalSpacing && containerViewWidth > 0) {
            itemWidth = (containerViewWidth - (spanCount - 1) * itemHorizontalSpacing) / spanCount;
        }
        for (int i = 0; i < count; i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            MarginLayoutParams lp = new MarginLayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            boolean lastInRow = equalSpacing && i % spanCount == spanCount - 1;
            lp.rightMargin = lastInRow ? 0 : itemHorizontalSpacing;
            lp.bottomMargin = itemVerticalSpacing;
            tagView.setSelected(selected.contains(i));
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            addView(tagView, lp);
        }
    }

    private void toggle(int position) {
        if (selected.contains(position)) {
            selected.remove(position);
        } else if (maxSelectCount == 1) {
            selected.clear();
            selected.add(position);
        } else if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
            return;
        } else {
            selected.add(position);
        }
        adapter.getSelectedPositions().clear();
        adapter.getSelectedPositions().addAll(selected);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(selected.contains(i));
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<Integer>(selected));
        }
    }
}
