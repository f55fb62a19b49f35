/*
 * Shows a list of label strings and marks at most one of them as selected by position.
 * setSelectItem stores the index, and renderData sets the text view's selected state from it; the
 * starting value -1 matches no row. getFindViewByIDs returns no ids, so the text view is found
 * directly on the row view. setSelectItem triggers no redraw itself.
 */
package com.zaltatro.ktv.android.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;

import java.util.List;

public class LiveRoomTagAdapter extends BaseListAdapter2<String> {

    /**
     * Index of the selected label; -1 means none is selected.
     */
    private int mSelectItems = -1;

    public LiveRoomTagAdapter(Context context, List<String> entities)
    {
        super(context, entities);
    }

    public void setSelectItem(int selectItem)
    {
        mSelectItems = selectItem;
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{};
    }

    @Override
    public View getLayout(LayoutInflater mInflater, int position) {
        return mInflater.inflate(R.layout.ktv_live_label_item,null);
    }

    @Override
    public void renderData(int position, View view, ViewHolder viewHolder) {

        boolean isSelect = isSelect(position);

        String data = getItemT(position);

        // Looked up directly because the ViewHolder receives no ids from getFindViewByIDs.
        TextView select_title = (TextView) view.findViewById(R.id.ktv_live_label_tv);
        select_title.setText(data);
        // Both branches are needed so a recycled row loses a selection it showed for another
        // position.
        if(isSelect){
            select_title.setSelected(true);
        }else {
            select_title.setSelected(false);
        }

    }

    public boolean isSelect(int position) {
        return position == mSelectItems;
    }
}
