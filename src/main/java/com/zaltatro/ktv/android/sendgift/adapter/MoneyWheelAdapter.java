/*
 * Feeds a list of strings to a wheel view, one row per list entry. Each row's text is restyled by
 * its distance from the selected index, which callers set through setSelectedIndex.
 */
package com.zaltatro.ktv.android.sendgift.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.ktv.android.common.widget.wheelView.AbstractWheelTextAdapter;

import java.util.List;

public class MoneyWheelAdapter extends AbstractWheelTextAdapter {

    private LayoutInflater inflater;
    /**
     * Starts at 0 and is compared with list positions. A change only affects rows rendered after
     * it.
     */
    private int selectedIndex = 0;
    private List<String> items;

    public MoneyWheelAdapter(Context mContext, List<String> items) {
        super(mContext, R.layout.ktv_recharge_money_list_item, 0);
        setItemTextResource(R.id.ktv_name);
        this.items = items;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Styles the inherited mTextView before returning the text. With selectedIndex 3, row 3
        // gets the primary color at size 16, rows 2 and 4 get the secondary color at 14, and every
        // other row gets the basic widget color at 14.
        if (selectedIndex == getItemValue(index)) {
            mTextView.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
            mTextView.setTextSize(16);
        } else if (Math.abs(selectedIndex - getItemValue(index)) == 1) {
            mTextView.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
            mTextView.setTextSize(14);
        } else {
            mTextView.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET));
            mTextView.setTextSize(14);
        }
        return items.get(getItemValue(index));
    }

    /**
     * Identity mapping, so the wheel index and the list index are the same.
     */
    public int getItemValue(int index) {
        return index;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    public void setSelectedIndex(int selectedindex) {
        this.selectedIndex = selectedindex;
    }
}
