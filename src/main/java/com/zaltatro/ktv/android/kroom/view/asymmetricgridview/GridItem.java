package com.zaltatro.ktv.android.kroom.view.asymmetricgridview;

/**
 * An item of an AsymmetricGridView: how many columns wide and rows high it is.
 */
public interface GridItem {

    int getColumnSpan();

    int getRowSpan();
}
