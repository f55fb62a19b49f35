package com.zaltatro.ktv.android.share.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.share.entry.PoiItem;

/**
 * 发布作品时可选的位置列表：每行显示地点名和地址，当前选中的地点打勾。
 */
public class PoiListAdapter extends BaseListAdapter2<PoiItem> {

    public PoiListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_share_poi_list_item, null);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_share_poi_title, R.id.ktv_share_poi_address, R.id.ktv_share_poi_selected};
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        PoiItem item = getItemT(position);
        if (item == null) {
            return;
        }
        TextView title = holder.getView(R.id.ktv_share_poi_title);
        TextView address = holder.getView(R.id.ktv_share_poi_address);
        View selected = holder.getView(R.id.ktv_share_poi_selected);
        title.setText(item.getTitle());
        address.setText(item.getAddress());
        address.setVisibility(TextUtils.isEmpty(item.getAddress()) ? View.GONE : View.VISIBLE);
        selected.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }
}
