package com.zaltatro.ktv.android.kroom.view.asymmetricgridview;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows are laid out as a grid of square cells: the column count comes from the
 * requested count (or column width) and the width, the gap between cells from the requested
 * horizontal spacing, and items may span several columns and rows (AsymmetricGridAdapter packs
 * them). Item clicks report the item's index in the wrapped adapter.
 */
public class AsymmetricGridView extends ListView {

    private final AsymmetricViewImpl viewImpl;
    private OnItemClickListener itemClickListener;
    private AsymmetricGridAdapter gridAdapter;

    public AsymmetricGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewImpl = new AsymmetricViewImpl(context);
    }

    public void setRequestedColumnCount(int count) {
        viewImpl.setColumnCountHint(count);
    }

    public void setRequestedColumnWidth(int width) {
        viewImpl.setColumnWidth(width);
    }

    public void setRequestedHorizontalSpacing(int spacing) {
        viewImpl.setGutter(spacing);
    }

    public int getRequestedHorizontalSpacing() {
        return viewImpl.getGutter();
    }

    public int getNumColumns() {
        return viewImpl.getNumColumns();
    }

    public int getColumnWidth() {
        return viewImpl.computeColumnWidth(getAvailableSpace());
    }

    private int getAvailableSpace() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        gridAdapter = adapter instanceof AsymmetricGridAdapter ? (AsymmetricGridAdapter) adapter : null;
        super.setAdapter(adapter);
        if (gridAdapter != null && getAvailableSpace() > 0) {
            gridAdapter.recalculateRows();
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    void fireOnItemClick(int index, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, view, index, index);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int columns = viewImpl.getNumColumns();
        viewImpl.computeColumnCount(getAvailableSpace());
        if (gridAdapter != null && (w != oldw || columns != viewImpl.getNumColumns())) {
            gridAdapter.recalculateRows();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return viewImpl.saveState(super.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof AsymmetricViewImpl.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        AsymmetricViewImpl.SavedState saved = (AsymmetricViewImpl.SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        viewImpl.restoreState(saved);
    }
}
