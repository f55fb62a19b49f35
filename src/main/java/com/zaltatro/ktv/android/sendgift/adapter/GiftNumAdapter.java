/*
 * Binds GiftNum items into list rows built from the ktv_gift_num_item layout, showing each item's
 * image resource and title plus a hit marker and a selection background. The position modulo 4
 * decides which of two divider lines is hidden, so rows are styled in runs of four.
 */
package com.zaltatro.ktv.android.sendgift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.gift.GiftNum;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;

public class GiftNumAdapter extends BaseListAdapter2<GiftNum> {

    public GiftNumAdapter(Context context) {
        super(context);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{
                R.id.ktv_gift_image,
                R.id.ktv_gift_txt,
                R.id.ktv_gift_line_01,
                R.id.ktv_gift_line_02,
                R.id.ktv_gift_line_03,
                R.id.ktv_gift_hit,
                R.id.ktv_gift_sel_bg
        };
    }

    @Override
    public View getLayout(LayoutInflater layoutInflater, int position) {
        // Inflated with a null parent, so layout params declared on the root of ktv_gift_num_item
        // are not applied against any container.
        return layoutInflater.inflate(R.layout.ktv_gift_num_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        GiftNum model = getItemT(position);
        ImageView gift_image = (ImageView) holder.getView(R.id.ktv_gift_image);
        TextView gift_txt = (TextView) holder.getView(R.id.ktv_gift_txt);
        ImageView gift_hit = (ImageView) holder.getView(R.id.ktv_gift_hit);
        View gift_sel_bg = (View) holder.getView(R.id.ktv_gift_sel_bg);

        View gift_line_01 = (View) holder.getView(R.id.ktv_gift_line_01);
        View gift_line_02 = (View) holder.getView(R.id.ktv_gift_line_02);
        View gift_line_03 = (View) holder.getView(R.id.ktv_gift_line_03);
        int tag = position % 4;
        if (tag == 0) {
            gift_line_01.setVisibility(View.INVISIBLE);
        } else {
            gift_line_01.setVisibility(View.VISIBLE);
        }

        if (tag == 3) {
            gift_line_02.setVisibility(View.INVISIBLE);
        } else {
            gift_line_02.setVisibility(View.VISIBLE);
        }
        gift_line_03.setVisibility(View.VISIBLE);

        gift_image.setImageResource(model.res);
        gift_txt.setText(model.title);

        // The hit marker and the selection background are each set both ways, so a row view reused
        // for another position keeps none of the earlier item's markers.
        if (model.isHit) {
            gift_hit.setVisibility(View.VISIBLE);
        } else {
            gift_hit.setVisibility(View.INVISIBLE);
        }

        if (model.isSelect) {
            gift_sel_bg.setVisibility(View.VISIBLE);
        } else {
            gift_sel_bg.setVisibility(View.INVISIBLE);
        }
    }
}
