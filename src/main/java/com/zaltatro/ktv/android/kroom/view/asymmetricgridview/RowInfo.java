package com.zaltatro.ktv.android.kroom.view.asymmetricgridview;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

class RowInfo implements Parcelable {

    private final List<ItemSpan> items;
    private final int rowIndex;
    private final float rowScale;

    public RowInfo(int rowIndex, List<ItemSpan> items, float rowScale) {
        this.rowIndex = rowIndex;
        // The list is kept by reference, so later changes by the caller show up in this row.
        this.items = items;
        this.rowScale = rowScale;
    }

    public RowInfo(Parcel in) {
        this.rowIndex = in.readInt();
        this.rowScale = in.readFloat();
        final int itemSize = in.readInt();
        items = new ArrayList<ItemSpan>();
        // GridItem's own class loader lets readParcelable find the app class.
        ClassLoader gridItemLoader = GridItem.class.getClassLoader();
        for (int i = 0; i < itemSize; i++) {
            items.add(new ItemSpan(in.readInt(), (GridItem) in.readParcelable(gridItemLoader)));
        }
    }

    public List<ItemSpan> getItems() {
        return items;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel destination, int flags) {
        // rowIndex, rowScale and the item count are read back in this order by RowInfo(Parcel).
        destination.writeInt(rowIndex);
        destination.writeFloat(rowScale);
        destination.writeInt(items.size());
        for (ItemSpan itemSpan : items) {
            destination.writeInt(itemSpan.getIndex());
            destination.writeParcelable(itemSpan.getItem() instanceof Parcelable ? (Parcelable) itemSpan.getItem() : null, flags);
        }
    }

    public static final Parcelable.Creator<RowInfo> CREATOR = new Creator<RowInfo>() {

        @Override
        public RowInfo createFromParcel(Parcel source) {
            return new RowInfo(source);
        }

        @Override
        public RowInfo[] newArray(int size) {
            return new RowInfo[size];
        }
    };

}
