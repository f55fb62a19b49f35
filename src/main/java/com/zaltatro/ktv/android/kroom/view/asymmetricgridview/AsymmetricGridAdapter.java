package com.zaltatro.ktv.android.kroom.view.asymmetricgridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the items of a plain adapter into the rows of an AsymmetricGridView. Items are taken in
 * order; a row is as many cells high as its first item and takes each following item at the first
 * free place where it fits (top to bottom, then left to right), until one does not fit. An item
 * that is no GridItem is one cell; spans are capped at the column count and the row height.
 */
public class AsymmetricGridAdapter extends BaseAdapter {

    private final Context context;
    private final AsymmetricGridView listView;
    private final ListAdapter wrapped;
    private final List<RowInfo> rows = new ArrayList<RowInfo>();

    public AsymmetricGridAdapter(Context context, AsymmetricGridView listView, ListAdapter wrapped) {
        this.context = context;
        this.listView = listView;
        this.wrapped = wrapped;
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                recalculateRows();
            }

            @Override
            public void onInvalidated() {
                recalculateRows();
            }
        });
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    void recalculateRows() {
        rows.clear();
        int columns = Math.max(1, listView.getNumColumns());
        int count = wrapped.getCount();
        int index = 0;
        while (index < count) {
            ItemSpan first = spanOf(index);
            int height = Math.min(first.getRowSpan(), columns);
            boolean[][] used = new boolean[height][columns];
            List<ItemSpan> items = new ArrayList<ItemSpan>();
            while (index < count) {
                ItemSpan span = spanOf(index);
                if (place(used, span, columns, height) == null) {
                    break;
                }
                items.add(span);
                index++;
            }
            rows.add(new RowInfo(rows.size(), items, height));
        }
        notifyDataSetChanged();
    }

    private ItemSpan spanOf(int index) {
        Object item = wrapped.getItem(index);
        return new ItemSpan(index, item instanceof GridItem ? (GridItem) item : null);
    }

    /** Marks and returns the first free {row, column} where the span fits, or null. */
    private static int[] place(boolean[][] used, ItemSpan span, int columns, int height) {
        int colSpan = Math.min(span.getColumnSpan(), columns);
        int rowSpan = Math.min(span.getRowSpan(), height);
        for (int col = 0; col + colSpan <= columns; col++) {
            for (int row = 0; row + rowSpan <= height; row++) {
                if (isFree(used, row, col, rowSpan, colSpan)) {
                    for (int r = row; r < row + rowSpan; r++) {
                        for (int c = col; c < col + colSpan; c++) {
                            used[r][c] = true;
                        }
                    }
                    return new int[]{row, col, rowSpan, colSpan};
                }
            }
        }
        return null;
    }

    private static boolean isFree(boolean[][] used, int row, int col, int rowSpan, int colSpan) {
        for (int r = row; r < row + rowSpan; r++) {
            for (int c = col; c < col + colSpan; c++) {
                if (used[r][c]) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowInfo row = rows.get(position);
        int columns = Math.max(1, listView.getNumColumns());
        int cell = listView.getColumnWidth();
        int gap = listView.getRequestedHorizontalSpacing();
        int height = row.getItems().isEmpty() ? 1 : Math.min(row.getItems().get(0).getRowSpan(), columns);
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, height * cell + (height - 1) * gap));
        boolean[][] used = new boolean[height][columns];
        for (final ItemSpan span : row.getItems()) {
            int[] at = place(used, span, columns, height);
            if (at == null) {
                continue;
            }
            final View child = wrapped.getView(span.getIndex(), null, layout);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    at[3] * cell + (at[3] - 1) * gap, at[2] * cell + (at[2] - 1) * gap);
            lp.leftMargin = at[1] * (cell + gap);
            lp.topMargin = at[0] * (cell + gap);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.fireOnItemClick(span.getIndex(), child);
                }
            });
            layout.addView(child, lp);
        }
        return layout;
    }
}
