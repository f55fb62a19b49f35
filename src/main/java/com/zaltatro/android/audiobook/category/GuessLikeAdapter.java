package com.zaltatro.android.audiobook.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.audiobook.entity.CategoryBookEntity;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP 标签页的“猜你喜欢”专辑列表：每条显示封面、专辑名与简介。
 */
public class GuessLikeAdapter extends KGRecyclerView.Adapter {
    private final Context context;
    private final List<CategoryBookEntity> items = new ArrayList<>();
    /** 所在分区，打开专辑时带上 */
    private int partitionId;

    public GuessLikeAdapter(Context context) {
        this.context = context;
    }

    public void setPartitionId(int partitionId) {
        this.partitionId = partitionId;
    }

    public int getPartitionId() {
        return partitionId;
    }

    public void addData(List<? extends CategoryBookEntity> data) {
        if (data != null) {
            items.addAll(data);
        }
    }

    public void clearData() {
        items.clear();
    }

    public CategoryBookEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public KGRecyclerView.ViewHolder onMakeViewHolder(ViewGroup parent, int viewType) {
        return new KGRecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.kg_audiobook_album_item, parent, false));
    }

    @Override
    public void onBoundViewHolder(KGRecyclerView.ViewHolder holder, int position) {
        CategoryBookEntity item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.album_name)).setText(item.getAlbum_name());
        ((TextView) holder.itemView.findViewById(R.id.album_intro)).setText(item.getIntro());
        Glide.with(context).load(item.getImg()).into((ImageView) holder.itemView.findViewById(R.id.album_cover));
    }
}
