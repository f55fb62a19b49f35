package com.zaltatro.ktv.android.common.widget.wheelView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose rows are a layout with one text view. getItem inflates the row (or reuses
 * convertView), points mTextView at its text view, and sets the text from getItemText, so a
 * subclass can style mTextView there.
 */
public abstract class AbstractWheelTextAdapter {

    protected final Context context;
    private final int itemResource;
    private int itemTextResource;
    protected TextView mTextView;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(itemResource, parent, false);
        mTextView = itemTextResource != 0 ? (TextView) view.findViewById(itemTextResource) : (TextView) view;
        mTextView.setText(getItemText(index));
        return view;
    }
}
