package com.zaltatro.android.netmusic.radio.item;

/**
 * 电台/节目列表里的一行，itemType 决定它怎么显示。
 */
public class RadioListItem {
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
