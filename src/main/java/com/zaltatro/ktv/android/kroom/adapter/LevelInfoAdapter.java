/*
 * Shows level entries in rows where each cell is a third of the screen wide, with an icon loaded
 * by Glide and a threshold value labelled according to mode. Holder creation goes through
 * createItemHolder, which sizes the item view. Binding goes through bindLevelInfo, which fills the
 * icon and text. Items are not clickable.
 */
package com.zaltatro.ktv.android.kroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kroom.entity.KRoomLevelDetail;

public class LevelInfoAdapter extends BaseRecyclerAdapter {
    /**
     * 1 labels each value as wealth (财富值); any other value labels it as popularity (人气值).
     */
    private int mode;

    @Override
    protected int getViewLayoutIdByViewType(int viewType) {
        return R.layout.ktv_kroom_level_info_item;
    }

    public LevelInfoAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    protected boolean isClickable() {
        return false;
    }

    /**
     * This calls super.onCreateViewHolder, not this class's override, because that override
     * delegates here and would otherwise recurse. Width is screen width / 3, so a 1080 px screen
     * gives 360 px cells.
     */
    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // 每行显示三项
        holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.getScreenWidth(context) / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    public void bindLevelInfo(ViewHolder holder, KRoomLevelDetail.LevelInfo levelInfo) {
        super.bindItem(holder, levelInfo);
        ImageView iconView = holder.getView(R.id.ktv_level_icon);
        TextView levelValueView = holder.getView(R.id.ktv_level_value);

        if (mode == 1) {
            levelValueView.setText("财富值" + levelInfo.upExp);
        } else {
            levelValueView.setText("人气值" + levelInfo.upExp);
        }

        Glide.with(context).load(ImageUrlUtils.getImageUrl(levelInfo.icon))
                .placeholder(R.drawable.ktv_wealth_level_icon_default).into(iconView);
    }

    @Override
    public void bindItem(ViewHolder holder, Object data) {
        // Data that is not a KRoomLevelDetail.LevelInfo fails this cast with a ClassCastException.
        bindLevelInfo(holder, (KRoomLevelDetail.LevelInfo) data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }
}
