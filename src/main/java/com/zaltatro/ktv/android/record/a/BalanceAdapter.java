/*
 * Renders a grid of balance entities in which the row at selectedPosition is drawn as selected.
 * The selected cell swaps the entity's icon for a tick or volume drawable over a shared rounded
 * background, and its label turns white. Other cells show the entity's own icon resource with a
 * translucent label and no background. Callers set selectedPosition, tickEnabled and the
 * background colour, and none of these setters redraws the list.
 */
package com.zaltatro.ktv.android.record.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.record.entity.BalanceEntity;

public class BalanceAdapter extends BaseListAdapter2<BalanceEntity> {
    private Drawable tickIcon;
    private Drawable volumeIcon;

    private GradientDrawable selectedBackground;
    /**
     * Public and starting at 0, so the first cell is selected until a caller changes it; a value
     * outside the item range leaves every cell drawn as unselected.
     */
    public int selectedPosition = 0;
    private int selectedTextColor;
    private int normalTextColor;
    /**
     * When false, a selected entity whose type is 1 shows volumeIcon instead of tickIcon; when
     * true, every selected entity shows the tick.
     */
    private boolean tickEnabled;

    public void setTickEnabled(boolean tickEnabled) {
        this.tickEnabled = tickEnabled;
    }

    public BalanceAdapter(Context mContext) {
        super(mContext);
        selectedTextColor = Color.WHITE;
        // White with partial alpha, used for the labels of unselected cells.
        normalTextColor = Color.parseColor("#4BFFFFFF");
        tickIcon = mContext.getResources().getDrawable(R.drawable.ktv_effect_top_tick_icon);
        volumeIcon = mContext.getResources().getDrawable(R.drawable.ktv_effect_top_volumn_icon);
        // One drawable instance serves as the background of whichever cell is selected; it has no
        // fill colour until setSelectedBackgroundColor is called.
        selectedBackground = new GradientDrawable();
        // A 50dp corner radius rounds the ends of the selection background.
        selectedBackground.setCornerRadius(CommonUtils.dpToPx(KGCommonApplication.getContext(), 50.0F));
    }

    public void setSelectedBackgroundColor(int selectedBackgroundColor) {
        this.selectedBackground.setColor(selectedBackgroundColor);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_balance_item_txt, R.id.ktv_balance_item_img, R.id.ktv_effect_new};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_record_balance_grid_sel_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder viewHolder) {
        BalanceEntity entity = getItemT(position);
        // A null entity returns early, leaving the view exactly as its previous binding drew it.
        if (entity == null) {
            return;
        }
        TextView combo = viewHolder.getView(R.id.ktv_balance_item_txt);
        KGImageView imgView = viewHolder.getView(R.id.ktv_balance_item_img);
        View newTag = viewHolder.getView(R.id.ktv_effect_new);
        if (entity.isNew) {
            newTag.setVisibility(View.VISIBLE);
        } else {
            newTag.setVisibility(View.GONE);
        }
        // Example: selectedPosition 2 and tickEnabled false; an entity of type 1 at position 2
        // gets volumeIcon, while the same entity at position 3 gets its own iconRes.
        if (selectedPosition == position) {
            if (!tickEnabled && entity.type == 1) {
                imgView.setImageDrawable(volumeIcon);
            } else {
                imgView.setImageDrawable(tickIcon);
            }
            imgView.setBackgroundDrawable(selectedBackground);
            combo.setTextColor(selectedTextColor);
        } else {
            imgView.setImageResource(entity.iconRes);
            // The background is cleared explicitly because views are reused through convertView,
            // and a cell last drawn as selected would otherwise keep the highlight.
            imgView.setBackgroundDrawable(null);
            combo.setTextColor(normalTextColor);
        }
        combo.setText(entity.name);
    }
}
