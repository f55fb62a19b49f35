/*
 * Renders record-menu grid items, each with its icon drawn above its title, and decides by item id
 * whether a "new" tip image shows. Ids 8, 9 and 10 share a tip that shows until ChorusHelper
 * reports it as shown. Id 13 shows its tip while a preference flag is unset, and every other id
 * hides it. Id 10 is also drawn in translucent white.
 */
package com.zaltatro.ktv.android.record.a;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.record.entity.MenuItemEntity;
import com.zaltatro.ktv.android.record.helper.ChorusHelper;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

public class RecordMenuAdapter extends BaseListAdapter2<MenuItemEntity> {
    public RecordMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_record_menu_txt_title, R.id.ktv_record_menu_img_tip_new};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_record_menu_dialog_grid_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder viewHolder) {
        // There is no null check, so getItemT must return an entity for every rendered position.
        MenuItemEntity entity = getItemT(position);
        TextView txtTitle = viewHolder.getView(R.id.ktv_record_menu_txt_title);
        ImageView imgTipNew = viewHolder.getView(R.id.ktv_record_menu_img_tip_new);

        txtTitle.setText(entity.getTitle());
        // Zeros for left, right and bottom mean no drawable there; the icon resource goes on top
        // of the text.
        txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, entity.getIconRes(), 0, 0);
        if (entity.getId() == 10) {
            txtTitle.setTextColor(Color.parseColor("#4dffffff"));
        } else {
            txtTitle.setTextColor(Color.WHITE);
        }

        if (entity.getId() == 8
                || entity.getId() == 9
                || entity.getId() == 10) {
            if (ChorusHelper.isNewTipShown()) {
                imgTipNew.setVisibility(View.INVISIBLE);
            } else {
                imgTipNew.setVisibility(View.VISIBLE);
            }
        } else {
            imgTipNew.setVisibility(View.INVISIBLE);
        }

        // This block sets visibility only for id 13 and for ids outside 8 to 10, so it never
        // undoes the first block's choice for 8, 9 or 10; for other ids both blocks agree on
        // INVISIBLE.
        if (entity.getId() == 13) {
            // The tip shows while the preference is false or absent, since absent reads as false,
            // and hides once it is stored as true.
            if (!KtvPreferences.getBoolean("keyRecordMoreSettingTVRedDot", false)) {
                imgTipNew.setVisibility(View.VISIBLE);
            } else {
                imgTipNew.setVisibility(View.INVISIBLE);
            }
        } else if (entity.getId() != 8
                && entity.getId() != 9
                && entity.getId() != 10) {
            imgTipNew.setVisibility(View.INVISIBLE);
        }
    }
}
