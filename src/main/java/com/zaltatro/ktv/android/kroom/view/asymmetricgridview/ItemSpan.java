package com.zaltatro.ktv.android.kroom.view.asymmetricgridview;

/**
 * One item placed in a grid row: its index in the wrapped adapter and its spans.
 */
class ItemSpan {

    private final int index;
    private final GridItem item;

    ItemSpan(int index, GridItem item) {
        this.index = index;
        this.item = item;
    }

    int getIndex() {
        return index;
    }

    GridItem getItem() {
        return item;
    }

    int getColumnSpan() {
        return item == null ? 1 : Math.max(1, item.getColumnSpan());
    }

    int getRowSpan() {
        return item == null ? 1 : Math.max(1, item.getRowSpan());
    }
}
