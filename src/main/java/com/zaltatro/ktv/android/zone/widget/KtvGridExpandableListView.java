package com.zaltatro.ktv.android.zone.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

/**
 * 分组列表，"GRID" 方式下每组的子项按行排成网格（每行 COLUMNS 个），点子项回调 (组, 子项) 序号。
 */
public class KtvGridExpandableListView extends ExpandableListView {

    public interface OnGridItemClickListener {
        void onGridItemClick(int groupPosition, int childPosition);
    }

    public static final String MODE_GRID = "GRID";
    private static final int COLUMNS = 4;

    private OnGridItemClickListener gridItemClickListener;
    private int childItemMarginLeft;

    public KtvGridExpandableListView(Context context) {
        super(context);
    }

    public KtvGridExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvGridExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnGridItemClickListener(OnGridItemClickListener listener) {
        this.gridItemClickListener = listener;
    }

    /** 网格里每个子项左边的间距（像素） */
    public void setChildItemMarginLeft(int margin) {
        this.childItemMarginLeft = margin;
    }

    /** mode 为 "GRID" 时子项排成网格，否则一行一个子项 */
    public void setAdapter(ExpandableListAdapter adapter, String mode) {
        if (MODE_GRID.equals(mode)) {
            setAdapter(new GridRowAdapter(adapter));
        } else {
            setAdapter(adapter);
            setOnChildClickListener(new OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    if (gridItemClickListener != null) {
                        gridItemClickListener.onGridItemClick(groupPosition, childPosition);
                    }
                    return true;
                }
            });
        }
    }

    /** 把内层适配器的子项每 COLUMNS 个合成一行 */
    private class GridRowAdapter extends BaseExpandableListAdapter {
        private final ExpandableListAdapter inner;

        GridRowAdapter(ExpandableListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getGroupCount() {
            return inner.getGroupCount();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return (inner.getChildrenCount(groupPosition) + COLUMNS - 1) / COLUMNS;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return inner.getGroup(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int rowPosition) {
            return rowPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int rowPosition) {
            return rowPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return inner.getGroupView(groupPosition, isExpanded, convertView, parent);
        }

        @Override
        public View getChildView(final int groupPosition, int rowPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            int count = inner.getChildrenCount(groupPosition);
            for (int column = 0; column < COLUMNS; column++) {
                final int childPosition = rowPosition * COLUMNS + column;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                params.leftMargin = childItemMarginLeft;
                if (childPosition >= count) {
                    row.addView(new View(parent.getContext()), params);
                    continue;
                }
                View item = inner.getChildView(groupPosition, childPosition, false, null, row);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gridItemClickListener != null) {
                            gridItemClickListener.onGridItemClick(groupPosition, childPosition);
                        }
                    }
                });
                row.addView(item, params);
            }
            return row;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int rowPosition) {
            return false;
        }
    }
}
