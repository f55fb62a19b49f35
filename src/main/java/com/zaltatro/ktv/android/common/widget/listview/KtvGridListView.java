package com.zaltatro.ktv.android.common.widget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 以网格方式显示的 ListView：网格模式（displayMode 为 DISPLAY_MODE_GRID）下把条目适配器按 numColumns
 * 列拼成行，每行一个 ListView 条目；条目点击通过 OnGridItemClickListener（未设时 OnItemClickListener）
 * 回调条目在原适配器中的位置，条目自己的点击监听优先。
 * 列表模式下原适配器直接交给 ListView。
 */
public class KtvGridListView extends ListView {

    public static final int DISPLAY_MODE_LIST = 0;
    public static final int DISPLAY_MODE_GRID = 1;

    public interface OnGridItemClickListener {
        void onItemClick(View v, int position);
    }

    private int mNumColumns = 1;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    private int mLeftSpacing;
    private int mRightSpacing;
    private boolean mConfigChange;
    private OnGridItemClickListener mGridItemClickListener;
    private RowAdapter mRowAdapter;

    public KtvGridListView(Context context) {
        super(context);
    }

    /** A layout gives the column count as a GridView does (android:numColumns, 1 when absent). */
    public KtvGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNumColumns = attrs == null ? 1 : Math.max(1, attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 1));
    }

    public void setNumColumns(int numColumns) {
        mNumColumns = Math.max(1, numColumns);
        relayout();
    }

    public int getNumColumns() {
        return mNumColumns;
    }

    public void setHorizontalSpacing(int spacing) {
        mHorizontalSpacing = spacing;
        relayout();
    }

    public void setVerticalSpacing(int spacing) {
        mVerticalSpacing = spacing;
        relayout();
    }

    public void setLeftSpacing(int spacing) {
        mLeftSpacing = spacing;
        relayout();
    }

    public void setRightSpacing(int spacing) {
        mRightSpacing = spacing;
        relayout();
    }

    public void scrollToTop() {
        setSelection(0);
    }

    /** true 时控件尺寸变化（如横竖屏切换）后重新排列各行。 */
    public void setConfigChange(boolean reflow) {
        mConfigChange = reflow;
    }

    public void setOnGridItemClickListener(OnGridItemClickListener listener) {
        mGridItemClickListener = listener;
    }

    public void setAdapterByDisPlayMode(BaseAdapter adapter, int displayMode) {
        if (mRowAdapter != null) {
            mRowAdapter.mInner.unregisterDataSetObserver(mRowAdapter.mObserver);
        }
        if (displayMode == DISPLAY_MODE_GRID && adapter != null) {
            mRowAdapter = new RowAdapter(adapter);
            setAdapter(mRowAdapter);
        } else {
            mRowAdapter = null;
            setAdapter(adapter);
        }
    }

    private void relayout() {
        if (mRowAdapter != null) {
            mRowAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mConfigChange && oldw != 0 && oldw != w) {
            relayout();
        }
    }

    /** 把条目适配器按列拼成行。 */
    private class RowAdapter extends BaseAdapter {
        private final BaseAdapter mInner;
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        RowAdapter(BaseAdapter inner) {
            mInner = inner;
            mInner.registerDataSetObserver(mObserver);
        }

        @Override
        public int getCount() {
            return (mInner.getCount() + mNumColumns - 1) / mNumColumns;
        }

        @Override
        public Object getItem(int row) {
            return row;
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        /** A tap on a row goes to its cells, never to the list as the row's. */
        @Override
        public boolean isEnabled(int row) {
            return false;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            LinearLayout rowView;
            if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == mNumColumns) {
                rowView = (LinearLayout) convertView;
            } else {
                rowView = new LinearLayout(parent.getContext());
                rowView.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < mNumColumns; i++) {
                    rowView.addView(new LinearLayout(parent.getContext()));
                }
            }
            rowView.setPadding(mLeftSpacing, row == 0 ? 0 : mVerticalSpacing, mRightSpacing, 0);
            for (int col = 0; col < mNumColumns; col++) {
                final int position = row * mNumColumns + col;
                LinearLayout cell = (LinearLayout) rowView.getChildAt(col);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                lp.leftMargin = col == 0 ? 0 : mHorizontalSpacing;
                cell.setLayoutParams(lp);
                if (position >= mInner.getCount()) {
                    cell.removeAllViews();
                    cell.setVisibility(View.INVISIBLE);
                    continue;
                }
                cell.setVisibility(View.VISIBLE);
                View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
                final View item = mInner.getView(position, old, cell);
                if (item != old) {
                    cell.removeAllViews();
                    cell.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // The cell hears a tap that the item's own views leave: it goes to the grid's
                // listener, else to the list's item click listener, with the item's position.
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGridItemClickListener != null) {
                            mGridItemClickListener.onItemClick(item, position);
                        } else {
                            performItemClick(item, position, mInner.getItemId(position));
                        }
                    }
                });
            }
            return rowView;
        }
    }
}
